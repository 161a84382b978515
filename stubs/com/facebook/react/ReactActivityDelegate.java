// Stand-in for React Native's ReactActivityDelegate: keeps the component it loaded, runs no JS.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;

public class ReactActivityDelegate {
  private final String mainComponentName;
  private String loadedComponentName;

  /**
   * The activity is ignored, while React Native's delegate keeps it.
   */
  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    this.mainComponentName = mainComponentName;
  }

  public String getMainComponentName() { return mainComponentName; }

  public String getLoadedComponentName() { return loadedComponentName; }

  public void onCreate(Bundle savedInstanceState) { loadedComponentName = getMainComponentName(); }
}

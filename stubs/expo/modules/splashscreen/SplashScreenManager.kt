// Stand-in cho SplashScreenManager của Expo: nhớ Activity đã đăng ký.
package expo.modules.splashscreen

import android.app.Activity

object SplashScreenManager {
  var activity: Activity? = null

  fun registerOnActivity(activity: Activity) {
    this.activity = activity
  }
}

// Stand-in cho AppContext của Expo.
package expo.modules.kotlin

import android.content.Context

class AppContext(val reactContext: Context?)

package com.miralor.app

import android.os.Build
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper
import expo.modules.splashscreen.SplashScreenManager

class MainActivity : ReactActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    // Đăng ký splash screen của Expo cho Activity này.
    SplashScreenManager.registerOnActivity(this)
    // Không khôi phục trạng thái cũ: luôn gọi super.onCreate(null).
    super.onCreate(null)
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "main"

  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate]
   * which allows you to enable New Architecture with a single boolean flags [fabricEnabled]
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      ReactActivityDelegateWrapper(this, true,
        object : DefaultReactActivityDelegate(
            this,
            mainComponentName,
            DefaultNewArchitectureEntryPoint.fabricEnabled){})

  /**
   * Trên API ≤ 30: gửi app xuống background thay vì thoát; nếu không được thì dùng
   * xử lý back mặc định. Các API mới hơn luôn dùng xử lý back mặc định.
   */
  @Suppress("DEPRECATION")
  override fun invokeDefaultOnBackPressed() {
    // Build.VERSION_CODES.R is API 30, so this branch covers API 30 and older.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      // With false, moveTaskToBack only moves the task when this activity is its root. Otherwise
      // it returns false and the default back handling (finishing the activity) runs instead.
      if (!moveTaskToBack(false)) {
        super.invokeDefaultOnBackPressed()
      }
      // Return here so the default handler does not also run after the task has been moved to the
      // back.
      return
    }
    super.invokeDefaultOnBackPressed()
  }
}

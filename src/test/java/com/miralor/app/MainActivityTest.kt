/*
 * Checks that the launch intent opens MainActivity, that it loads the main component through
 * Expo's wrapper with the new architecture on, and how back behaves by SDK level and task root.
 * ChayApp also uses moApp.
 */
package com.miralor.app

import android.os.Build
import expo.modules.ReactActivityDelegateWrapper
import expo.modules.splashscreen.SplashScreenManager
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  // Mở app bằng intent khởi chạy, như người dùng.
  fun moApp(): MainActivity {
    val intent = RuntimeEnvironment.getApplication().packageManager.getLaunchIntentForPackage("com.miralor.app")!!
    assertEquals(MainActivity::class.java.name, intent.component!!.className)
    // setup() takes the activity through create and resume, so the delegate exists when the
    // activity is returned.
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
  }

  @Test
  fun moAppNapMainQuaWrapperCuaExpo() {
    val activity = moApp()
    val wrapper = activity.reactActivityDelegate as ReactActivityDelegateWrapper
    assertTrue(wrapper.isNewArchitectureEnabled)
    assertEquals("main", wrapper.delegate.loadedComponentName)
    assertSame(activity, SplashScreenManager.activity)
  }

  // (task xuống nền, activity đóng) sau khi bấm back.
  private fun bamBack(sdk: Int, goc: Boolean): Pair<Boolean, Boolean> {
    val activity = moApp()
    shadowOf(activity).setIsTaskRoot(goc)
    // This is set after launch, so only the back press sees this SDK level.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    activity.onBackPressed()
    return shadowOf(activity).isTaskMovedToBack to activity.isFinishing
  }

  @Test
  fun backApi30XuongNenKhiLaGocApi31XuLyMacDinh() {
    // Only a task root on API 30 moves to back without finishing; in the other two cases the
    // activity finishes.
    assertEquals(true to false, bamBack(30, true))
    assertEquals(false to true, bamBack(30, false))
    assertEquals(false to true, bamBack(31, true))
  }
}

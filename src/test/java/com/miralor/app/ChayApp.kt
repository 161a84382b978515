/*
 * Launches the app under Robolectric and prints, without asserting, the component the Expo wrapper
 * loaded, whether the splash manager holds this activity, the codes read from the image in
 * property anh, and what a back press does.
 */
package com.miralor.app

import expo.modules.ReactActivityDelegateWrapper
import expo.modules.docmavach.DocMaVachModuleTest
import expo.modules.kotlin.exception.CodedException
import expo.modules.splashscreen.SplashScreenManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Chạy app (lệnh trong README).
@RunWith(RobolectricTestRunner::class)
class ChayApp {
  @Test
  fun chay() {
    val activity = MainActivityTest().moApp()
    val delegate = (activity.reactActivityDelegate as ReactActivityDelegateWrapper).delegate
    println("${delegate.loadedComponentName}, splash: ${SplashScreenManager.activity === activity}")
    // Without property loai the formats are QRCode and Code128, passed on as separate varargs.
    val loai = System.getProperty("loai", "QRCode,Code128").split(",").toTypedArray()
    try {
      (DocMaVachModuleTest().doc(System.getProperty("anh"), *loai) as List<*>).forEach(::println)
    } catch (e: CodedException) {
      println("${e.code}: ${e.message}")
    }
    activity.onBackPressed()
    println("back: task moved ${shadowOf(activity).isTaskMovedToBack}, finishing ${activity.isFinishing}")
  }
}

package com.project

import com.project.ui.preferences.AppPreferences
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start: `mvn -B test -Dtest=Start` runs MyApplication and SplashActivity in the
 * host against the stand-in server, follows the app while it starts, prints the screen reached and
 * saves a picture of it in target/start.png.
 * -Dstart.login=PHONE:PASSWORD stores that login first (the stand-in server gets the account);
 * -Dstart.onboarded=true stores what finished onboarding leaves (a later run, not the first).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start : BackendTest() {
    @Test
    fun start() {
        System.getProperty("start.login")?.takeIf { it.isNotEmpty() }?.let {
            val (phone, password) = it.split(':', limit = 2)
            AppStart.storeLogin(phone, password)
        }
        if (System.getProperty("start.onboarded") == "true") AppPreferences.getInstance().setShowOnboarding(true)
        val activity = AppStart.launch()
        println(AppStart.describe(activity))
        AppStart.leftFor?.let { println("left the app for: ${it.action} ${it.data}") }
        val picture = File("target/start.png")
        AppStart.picture(activity, picture)
        println("picture: ${picture.absolutePath}")
    }
}

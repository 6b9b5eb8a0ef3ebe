/*
 * Starts the app logged in and past onboarding, opens the drawer, logs out, and follows the
 * started intent into a MainActivity built from it. Its own frames method draws sixty 16 ms steps
 * on the main looper and then idles a second, because the drawer needs drawn frames to slide. A
 * last launch checks that the stored login is gone.
 */
package com.project.ui.drawer

import android.os.Looper
import android.view.View
import com.project.AppStart
import com.project.BackendTest
import com.project.ui.activities.MainActivity
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.preferences.AppPreferences
import com.project.ui.screens.authen.login.view.LoginFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job A9: logging out from the drawer leads back to the login screen. */
@RunWith(RobolectricTestRunner::class)
class DrawerMenuTest : BackendTest() {

    /** The host draws no frames by itself: a second of frames, which run the drawer's slide. */
    private fun frames(activity: android.app.Activity) {
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(360, 640,
                android.graphics.Bitmap.Config.ARGB_8888))
        repeat(60) {
            // Each step moves the main looper forward by 16 ms and then draws, so the slide gets
            // both time and a frame; sixty steps add up to about a second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            activity.window.decorView.draw(canvas)
        }
        // The extra second lets any work posted at the end of the slide run.
        idle(1000)
    }

    @Test
    fun logOutFromTheDrawerReturnsToTheLoginScreen() {
        AppStart.storeLogin("0908000009", "secret")
        // Onboarding is marked done so that a later launch without a login reaches MainActivity
        // rather than onboarding.
        AppPreferences.getInstance().setShowOnboarding(true)
        val home = AppStart.launch() as HomeActivity

        home.findViewById<View>(R.id.btnMenu).performClick()
        frames(home)
        assertTrue(home.findViewById<android.support.v4.widget.DrawerLayout>(R.id.drawerLayout)
                .isDrawerOpen(android.support.v4.view.GravityCompat.START))
        home.findViewById<View>(R.id.btnLogout).performClick()
        frames(home)

        // The logout only asks to start MainActivity and finishes home, so the intent is taken
        // from the shadow here.
        val next = shadowOf(home).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(home.isFinishing)
        // MainActivity is built from that same intent so the test checks the screen that intent
        // really opens.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idle(1000)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragmentHolder) is LoginFragment)

        // The login is forgotten: the next start stops at the login screen.
        assertTrue(AppStart.launch() is MainActivity)
    }
}

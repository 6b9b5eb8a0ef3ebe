/*
 * Drives the login screen against BackendTest.server in three cases. The right password reaches
 * HomeActivity. An unreachable server and a wrong password each show ErrorDialog with no activity
 * started. loginScreen sets the onboarding flag and launches the app; logIn types both fields,
 * clicks login and runs the main looper for 300 ms.
 */
package com.project.ui.screens.authen.login.view

import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.widget.EditText
import com.project.AppStart
import com.project.BackendTest
import com.project.MyApplication
import com.project.api.RetrofitApi
import com.project.text.md5
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.preferences.AppPreferences
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job A3: logging in from the login screen. */
@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest : BackendTest() {

    private fun loginScreen(): FragmentActivity {
        // Set before launch; logIn then expects a LoginFragment in fragmentHolder.
        AppPreferences.getInstance().setShowOnboarding(true)
        return AppStart.launch() as FragmentActivity
    }

    private fun logIn(activity: FragmentActivity, phone: String, password: String): LoginFragment {
        // The cast fails if any other screen is showing.
        val login = activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder) as LoginFragment
        activity.findViewById<EditText>(R.id.edLoginPhone).setText(phone)
        activity.findViewById<EditText>(R.id.edLoginPass).setText(password)
        activity.findViewById<android.view.View>(R.id.btnLogin).performClick()
        // Advances the Robolectric main looper by 300 ms and runs the tasks that fall due, letting
        // the click's work proceed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return login
    }

    @Test
    fun theRightPasswordReachesHome() {
        // The account stores the md5 of "secret" while the field is given plain "secret".
        server.addAccount("0908000001", "Lan", "secret".md5())
        val activity = loginScreen()

        logIn(activity, "0908000001", "secret")

        // peek leaves the intent in place; nextStartedActivity then takes it to read its target
        // class.
        await { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLoginTheServerNeverAnswersShowsTheErrorDialog() {
        // Nothing listens on port 1 of this machine: the request fails without an answer.
        System.setProperty("ups.server.url", "http://127.0.0.1:1")
        // finally puts server.url back even when the test fails, so later tests talk to the server
        // again.
        try {
            // The API client is rebuilt after the property changes, and the login goes through
            // this new client.
            MyApplication.getInstance().api = RetrofitApi()
            val activity = loginScreen()
            val login = logIn(activity, "0908000003", "secret")

            await { login.childFragmentManager.fragments.any { it is ErrorDialog } }
            // A failed request must not navigate anywhere.
            assertNull(shadowOf(activity).peekNextStartedActivity())
        } finally {
            System.setProperty("ups.server.url", server.url)
        }
    }

    @Test
    fun aWrongPasswordShowsTheErrorDialog() {
        server.addAccount("0908000002", "Minh", "secret".md5())
        val activity = loginScreen()

        val login = logIn(activity, "0908000002", "wrong")

        await { login.childFragmentManager.fragments.any { it is ErrorDialog } }
        // A further 500 ms runs before the dialog's texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertNull(shadowOf(activity).peekNextStartedActivity())
        val dialog = login.childFragmentManager.fragments.first { it is ErrorDialog } as ErrorDialog
        val texts = mutableListOf<String>()
        // Collects every TextView's text under a view, without checking whether it is shown.
        fun collect(view: android.view.View) {
            if (view is android.widget.TextView) texts += view.text.toString()
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        // The dialog's texts are read from its window's decor view.
        collect(dialog.dialog!!.window!!.decorView)
        assertTrue(texts.toString(), activity.getString(R.string.login_error_dialog_content) in texts)
    }
}

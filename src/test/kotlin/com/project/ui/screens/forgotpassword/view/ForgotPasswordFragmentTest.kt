/*
 * Drives the password-change screen reached after sign-up through two submissions. The first uses
 * a wrong current password: it must raise an ErrorDialog and leave the server's stored hash
 * unchanged. The second uses the right password: it must start SplashActivity and store the new
 * hash. The submit helper assumes the change screen is the fragment in fragmentHolder. await polls
 * until a condition holds, and idle lets queued main-thread work finish before views are read.
 */
package com.project.ui.screens.forgotpassword.view

import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.project.AppStart
import com.project.BackendTest
import com.project.text.md5
import com.project.ui.activities.SplashActivity
import com.project.ui.screens.authen.login.view.ErrorDialog
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job A6: changing the password from the preview screen that follows sign-up. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordFragmentTest : BackendTest() {

    /**
     * Writes old into the current-password field and new into both the new and confirmation
     * fields. The two always match, so only the old password decides the outcome.
     */
    private fun submit(activity: FragmentActivity, old: String, new: String) {
        val screen = activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder) as ForgotPasswordFragment
        screen.view!!.findViewById<EditText>(R.id.inputPassCu).setText(old)
        screen.view!!.findViewById<EditText>(R.id.inputPassMoi).setText(new)
        screen.view!!.findViewById<EditText>(R.id.inputPassAuth).setText(new)
        // actionbarRight is the submit control for this screen. The click only starts the request,
        // so callers must wait for its effect.
        screen.view!!.findViewById<View>(R.id.actionbarRight).performClick()
    }

    @Test
    fun aWrongOldPasswordIsRefusedAndTheRightOneChangesIt() {
        val activity = AppStart.signUpToPreview("Tran Binh", "0908000006", "secret12")
        activity.findViewById<View>(R.id.btnForgotPass).performClick()
        idle()

        submit(activity, "nope1234", "better12")
        // The server's answer arrives asynchronously, so the dialog is polled for instead of read
        // right after the click. The idle that follows lets it build its views.
        await { activity.supportFragmentManager.fragments.any { it is ErrorDialog } }
        idle()
        val dialog = activity.supportFragmentManager.fragments.first { it is ErrorDialog } as DialogFragment
        val texts = mutableListOf<String>()
        // Walks the dialog's view tree depth first and gathers the text of every TextView, so the
        // message is found without knowing its view id.
        fun collect(view: View) {
            if (view is TextView) texts += view.text.toString()
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(dialog.dialog!!.window!!.decorView)
        assertTrue(texts.toString(), "Mật khẩu cũ không đúng !" in texts)
        // The hash is still the MD5 of the sign-up password, which shows the refused attempt
        // changed nothing on the server.
        assertEquals("secret12".md5(), server.account("0908000006")!!.passwordHash)
        // The dialog is dismissed before the second attempt so it does not cover the form.
        dialog.dismiss()
        idle()

        submit(activity, "secret12", "better12")
        // peekNextStartedActivity leaves the intent queued, so nextStartedActivity on the next
        // line can still take it.
        await { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("better12".md5(), server.account("0908000006")!!.passwordHash)
    }
}

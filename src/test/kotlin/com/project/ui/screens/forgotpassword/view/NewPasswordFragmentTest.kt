/*
 * Follows the forgot-password path from the login screen. The link must launch AccountKitActivity
 * for a result, and the test answers it with a verified number in national form; the app must then
 * show NewPasswordFragment. Saving a matching new password and confirmation must update the
 * account's stored MD5 hash. It must also show an ErrorDialog whose text is the success string, so
 * the same dialog class carries both errors and confirmations.
 */
package com.project.ui.screens.forgotpassword.view

import android.app.Activity
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.EditText
import com.facebook.accountkit.ui.AccountKitActivity
import com.project.AppStart
import com.project.BackendTest
import com.project.text.md5
import com.project.ui.preferences.AppPreferences
import com.project.ui.screens.authen.login.view.ErrorDialog
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job A7: forgot password, verified through Account Kit, then a new password. */
@RunWith(RobolectricTestRunner::class)
class NewPasswordFragmentTest : BackendTest() {

    @Test
    fun aVerifiedPhoneSetsANewPassword() {
        // Seeds the account whose password is replaced. Only its MD5 hash is stored, and the hash
        // is what is compared at the end.
        server.addAccount("0908000007", "Hoa", "secret".md5())
        // Set so that launch reaches the screen holding forgotPassword. The onboarding test shows
        // a plain fresh launch opening OnboardingActivity instead.
        AppPreferences.getInstance().setShowOnboarding(true)
        val activity = AppStart.launch() as FragmentActivity

        activity.findViewById<View>(R.id.forgotPassword).performClick()
        // Keeps the started-for-result record so that its own intent can be answered with
        // RESULT_OK below.
        val verification = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AccountKitActivity::class.java.name, verification.intent.component!!.className)
        // The user verifies the number (national form, as Account Kit gives it).
        shadowOf(activity).receiveResult(verification.intent, Activity.RESULT_OK,
                AccountKitActivity.resultFor("908000007"))
        // Lets the result handling run so NewPasswordFragment is in fragmentHolder before it is
        // looked up.
        idle()

        val screen = activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder) as NewPasswordFragment
        screen.view!!.findViewById<EditText>(R.id.inputPassword).setText("better12")
        screen.view!!.findViewById<EditText>(R.id.inputConfirmPassword).setText("better12")
        screen.view!!.findViewById<View>(R.id.actionbarRight).performClick()

        // The dialog appearing marks the end of the save. After it, the account's hash must be the
        // MD5 of the new password.
        await { activity.supportFragmentManager.fragments.any { it is ErrorDialog } }
        assertEquals("better12".md5(), server.account("0908000007")!!.passwordHash)
        idle()
        val dialog = activity.supportFragmentManager.fragments.first { it is ErrorDialog } as ErrorDialog
        // Collects the text of every TextView in the dialog's window, depth first, to find the
        // success message.
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (view is android.widget.TextView) texts += view.text.toString()
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(dialog.dialog!!.window!!.decorView)
        assertTrue(texts.toString(), activity.getString(R.string.msg_new_password_success) in texts)
    }
}

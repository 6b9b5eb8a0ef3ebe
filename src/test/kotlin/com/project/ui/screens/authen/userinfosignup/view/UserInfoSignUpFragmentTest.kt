/*
 * Tests account creation through the sign-up form that the login screen's create-account button
 * opens. `fillForm` launches the program and checks that the sign-up fragment holds
 * `fragmentHolder`. It then fills name, phone, school and the password twice, checks that register
 * appears only when the form is complete, and taps it without waiting. Each test then waits for
 * its own outcome. A new number creates the account and reaches the preview. A number already on
 * the stub server shows an error dialog and stays on the form. An eleven-digit number shows an
 * error dialog and creates no account.
 */
package com.project.ui.screens.authen.userinfosignup.view

import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.project.AppStart
import com.project.BackendTest
import com.project.text.md5
import com.project.ui.preferences.AppPreferences
import com.project.ui.screens.authen.login.view.ErrorDialog
import com.project.ui.screens.authen.preview.PreviewSignupFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job A4: creating an account from the login screen's "create account". */
@RunWith(RobolectricTestRunner::class)
class UserInfoSignUpFragmentTest : BackendTest() {

    private fun fillForm(phone: String): FragmentActivity {
        // Set before `AppStart.launch()`, so the preference is in place when the program starts.
        AppPreferences.getInstance().setShowOnboarding(true)
        val activity = AppStart.launch() as FragmentActivity
        activity.findViewById<View>(R.id.btnCreateNewAccount).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder) is UserInfoSignUpFragment)
        val register = activity.findViewById<View>(R.id.btnRegister)
        activity.findViewById<EditText>(R.id.edInfoName).setText("nguyen  van an")
        activity.findViewById<EditText>(R.id.edInfoPhone).setText(phone)
        // With only name and phone filled, register stays invisible; it turns visible only after
        // school and both password fields are filled, as checked below.
        assertEquals(View.INVISIBLE, register.visibility)
        activity.findViewById<EditText>(R.id.edtSchool).setText("THCS Ba Dinh")
        activity.findViewById<EditText>(R.id.edInfoPass).setText("secret12")
        activity.findViewById<EditText>(R.id.edInfoConfirmPass).setText("secret12")
        assertEquals(View.VISIBLE, register.visibility)
        // The tap is not awaited here, because the three tests expect different screens or dialogs
        // to follow it.
        register.performClick()
        return activity
    }

    @Test
    fun aNewAccountReachesThePreview() {
        val activity = fillForm("0908000004")

        // The account is created through the backend, so the preview appears only after its
        // answer.
        await { activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder) is PreviewSignupFragment }
        idle()
        val account = server.account("0908000004")!!
        // The name was typed as "nguyen  van an" with two spaces, and it is stored with each word
        // capitalised and a single space between words.
        assertEquals("Nguyen Van An", account.userName)
        // Only the MD5 of the typed password is stored, never the text itself.
        assertEquals("secret12".md5(), account.passwordHash)
        assertEquals("Nguyen Van An", activity.findViewById<TextView>(R.id.tvPreviewName).text.toString())
    }

    @Test
    fun anExistingPhoneShowsTheMessage() {
        // Registering the number first sends the sign-up down its existing-phone path.
        server.addAccount("0908000014", "Lan", "secret".md5())
        val activity = fillForm("0908000014")

        await { activity.supportFragmentManager.fragments.any { it is ErrorDialog } }
        idle()
        // The dialog's texts live in its own window, not in the activity's view tree, so they are
        // gathered from the window's decor view.
        val dialog = activity.supportFragmentManager.fragments.first { it is ErrorDialog } as DialogFragment
        val texts = mutableListOf<String>()
        // Walks the view tree depth first and collects the text of every `TextView` in on-screen
        // order.
        fun collect(view: View) {
            if (view is TextView) texts += view.text.toString()
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(dialog.dialog!!.window!!.decorView)
        // The collected texts serve as the failure message, so a miss shows what the dialog did
        // say.
        assertTrue(texts.toString(), activity.getString(R.string.phone_exited) in texts)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder) is UserInfoSignUpFragment)
    }

    @Test
    fun aPhoneWithAnExtraDigitIsRefused() {
        // Eleven digits, one more than the numbers accepted above.
        val activity = fillForm("09080000045")

        val signup = activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder) as UserInfoSignUpFragment
        // Here the dialog is looked for in the sign-up fragment's child manager, while the
        // existing-phone dialog was found in the activity's manager.
        await { signup.childFragmentManager.fragments.any { it is ErrorDialog } }
        // A refused number must leave no account on the stub server.
        assertEquals(null, server.account("09080000045"))
    }
}

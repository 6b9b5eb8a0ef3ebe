/*
 * Checks the edit-profile screen reached from the profile's personal tab. The save button must
 * follow the name and class fields as they change. A malformed email must raise an error dialog
 * without touching the server's account, and a valid edit must be written to that account and
 * shown back on the profile. openEditProfile holds the route there and waits for
 * EditProfileFragment in the fragment holder.
 */
package com.project.ui.screens.profile.editprofile.view

import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.EditText
import com.project.BackendTest
import com.project.ui.screens.authen.login.view.ErrorDialog
import com.project.ui.screens.profile.ProfileFragment
import com.project.ui.screens.profile.ProfileWalk
import com.project.ui.screens.profile.ProfileWalk.account
import com.project.ui.screens.profile.ProfileWalk.home
import com.project.BackendTest.Companion.idle
import com.project.ui.screens.profile.ProfileWalk.list
import com.project.ui.screens.profile.ProfileWalk.openProfile
import com.project.ui.screens.profile.ProfileWalk.row
import com.project.ui.screens.profile.ProfileWalk.screen
import com.project.ui.screens.profile.ProfileWalk.texts
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job P6: edit profile, from the profile's personal tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class EditProfileFragmentTest : BackendTest() {

    companion object {
        /** The profile's personal tab, then its edit button. */
        fun openEditProfile(activity: FragmentActivity): EditProfileFragment {
            val profile = openProfile(activity)
            profile.view!!.findViewById<View>(R.id.tabProfileUser).performClick()
            idle()
            // The edit button lives in row 0 of the personal tab, so the tab is clicked and the
            // row scrolled in first.
            row(list(activity), 0).findViewById<View>(R.id.btnChangeUserInfo).performClick()
            BackendTest.await { screen(activity) is EditProfileFragment }
            idle(500)
            return screen(activity) as EditProfileFragment
        }
    }

    @Test
    fun aValidEditIsStoredAndBadFieldsAreRefused() {
        val me = account("0936000106", "Learner P6")
        val activity = home(me)
        val edit = openEditProfile(activity)
        val name = activity.findViewById<EditText>(R.id.edInfoName)
        // The field held in email is found by R.id.edInfoPhone, and the test types email addresses
        // into it.
        val email = activity.findViewById<EditText>(R.id.edInfoPhone)
        val userClass = activity.findViewById<EditText>(R.id.edtSchool)
        val save = activity.findViewById<View>(R.id.actionbarRight)
        assertEquals("Learner P6", name.text.toString())

        // A blank name: the save button is disabled.
        name.setText("")
        // Save is re-evaluated as the text changes, with no click needed: a blank name disables
        // it, and a non-blank one enables it.
        assertFalse(save.isEnabled)
        name.setText("Learner P6 Edited")
        assertTrue(save.isEnabled)

        // A class name without a digit: the field says so and save is disabled.
        userClass.setText("ABC")
        // ABC has no digit, so the class is refused; 7B2 has one and is accepted.
        assertEquals("Nhập đúng tên lớp", userClass.error?.toString())
        assertFalse(save.isEnabled)
        userClass.setText("7B2")
        assertTrue(save.isEnabled)

        // A bad email: the error dialog, and nothing is sent.
        email.setText("not-an-email")
        save.performClick()
        // The error dialog is a child of the edit fragment, so it is looked for in that fragment's
        // childFragmentManager.
        BackendTest.await { edit.childFragmentManager.fragments.any { it is ErrorDialog } }
        val error = edit.childFragmentManager.fragments.first { it is ErrorDialog }
        idle()
        assertTrue(texts(error.view!!).toString(), "Email không đúng định dạng" in texts(error.view!!))
        (error as ErrorDialog).dismiss()
        idle()
        // The account still holds the old name, showing that the refused save sent nothing.
        assertEquals("Learner P6", me.userName)

        // A valid edit is stored, and the screen goes back to the profile.
        email.setText("p6@example.com")
        save.performClick()
        // The save completes asynchronously, so the server's account is awaited before its fields
        // are read.
        BackendTest.await { me.userName == "Learner P6 Edited" }
        assertEquals("p6@example.com", me.email)
        assertEquals("7B2", me.userClass)
        BackendTest.await { screen(activity) is ProfileFragment }
        // After returning, the personal tab is opened again to read what the profile now loads.
        idle(1000)
        (screen(activity) as ProfileFragment).view!!.findViewById<View>(R.id.tabProfileUser).performClick()
        idle()
        val shown = texts(row(list(activity), 0))
        assertTrue(shown.toString(), shown.containsAll(listOf("Learner P6 Edited", "7B2", "p6@example.com")))
    }
}

/*
 * Starts home, replaces the saved token with one the server never issued, and then sends feedback
 * so that a request goes out with that token. The test waits for ConfirmLogOutDialog to show, taps
 * its quit button, and checks that MainActivity is started and home is finishing.
 */
package com.project.ui.customview

import android.view.View
import android.widget.EditText
import com.project.BackendTest
import com.project.ui.activities.MainActivity
import com.project.ui.activities.home.view.HomeWalk
import com.project.ui.preferences.UserPreferences
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A session the server no longer knows (no refresh possible) ends in ConfirmLogOutDialog and the login screen. */
@RunWith(RobolectricTestRunner::class)
class ConfirmLogOutDialogTest : BackendTest() {

    @Test
    fun aSessionThatCannotBeRefreshedAsksToLogInAgain() {
        val activity = HomeWalk.home("0937000011")
        // The token is swapped only after home is up, so the launch itself succeeded and only the
        // feedback request carries the bad token.
        UserPreferences.getInstance().token = "a-token-the-server-never-gave"

        activity.findViewById<View>(R.id.imvReport).performClick()
        BackendTest.idle()
        val feedback = HomeWalk.dialog(activity, FeedbackDialog::class.java)!!
        // Content is typed before sending so the dialog has a report to send.
        feedback.view!!.findViewById<EditText>(R.id.edtContent).setText("hello")
        feedback.view!!.findViewById<View>(R.id.btnSend).performClick()
        await { HomeWalk.dialog(activity, ConfirmLogOutDialog::class.java) != null }

        HomeWalk.dialog(activity, ConfirmLogOutDialog::class.java)!!.view!!
                .findViewById<View>(R.id.btnQuit).performClick()
        BackendTest.idle()
        // nextStartedActivity is the intent the activity asked to start, and its component must
        // name MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}

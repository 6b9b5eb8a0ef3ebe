/*
 * Opens the feedback dialog from the home bar, ticks the report checkbox, types content and sends
 * it. It then reads what the server kept under the user's id. The success toast is the sign that
 * the send has finished; after it, the stored entry and the closed dialog are checked.
 */
package com.project.ui.customview

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.project.BackendTest
import com.project.ui.activities.home.view.HomeWalk
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.home

/** Job H3: the report button on the home bar opens FeedbackDialog, which sends a bug report. */
@RunWith(RobolectricTestRunner::class)
class FeedbackDialogTest : BackendTest() {

    @Test
    fun aBugReportFromTheHomeBarReachesTheServer() {
        val activity = HomeWalk.home("0937000003")
        val userId = server.account("0937000003")!!.userId

        activity.findViewById<View>(R.id.imvReport).performClick()
        BackendTest.idle()
        val dialog = HomeWalk.dialog(activity, FeedbackDialog::class.java)!!
        val view = dialog.view!!
        // The tick is what the stored entry later shows as isUseError true, while isComment stays
        // false.
        view.findViewById<CheckBox>(R.id.ckb_report).performClick()
        view.findViewById<EditText>(R.id.edtContent).setText("The lesson sound stops at unit 2")
        view.findViewById<View>(R.id.btnSend).performClick()
        // The wait ends only on the success toast's exact text, so any other toast keeps it
        // waiting.
        await { ShadowToast.getTextOfLatestToast() == "Gửi thành công !" }

        // single() fails unless exactly one feedback was stored for this user, so a doubled send
        // fails too.
        val sent = server.home.feedbacks.getValue(userId).single()
        assertEquals("The lesson sound stops at unit 2", sent["content"].asString)
        assertEquals(true, sent["isUseError"].asBoolean)
        assertEquals(false, sent["isComment"].asBoolean)
        assertNull(HomeWalk.dialog(activity, FeedbackDialog::class.java))
    }
}

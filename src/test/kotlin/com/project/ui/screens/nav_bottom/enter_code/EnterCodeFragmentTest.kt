/*
 * Exercises the activation-code screen, opened from the VIP screen, against a code registered on
 * the server for one course. An unknown code must raise a dialog with the wrong_code string and
 * keep EnterCodeFragment shown. The registered code must give the account that course, add the
 * account to the paid users and close the screen. Using the code again must raise the
 * message_code_already dialog. openEnterCode opens the screen each time and needs
 * UpgradeVipFragment to be the shown screen.
 */
package com.project.ui.screens.nav_bottom.enter_code

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.project.AppStart
import com.project.BackendTest
import com.project.Screens
import com.project.BackendTest.Companion.idle
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.screens.nav_bottom.upgrade.UpgradeVipFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.courses
import stubserver.home

/** Job H8: entering an activation code (from the VIP screen). */
@RunWith(RobolectricTestRunner::class)
class EnterCodeFragmentTest : BackendTest() {

    @Test
    fun anUnknownCodeIsRefusedAndARegisteredOneActivatesItsCourseOnce() {
        AppStart.storeLogin("0938000801", "secret")
        val userId = server.account("0938000801")!!.userId
        // Registers the code that the second attempt enters; it unlocks the one course named here.
        server.courses.registerCode("H8-ALL", "all-grades")
        val home = AppStart.home(paid = false)
        home.findViewById<View>(R.id.btnUpgrader).performClick()
        idle()

        val enter = openEnterCode(home)
        enter.findViewById<EditText>(R.id.edtInputCode).setText("NO-SUCH-CODE")
        enter.findViewById<View>(R.id.btnActive).performClick()
        await { Screens.dialogTexts(home).any { home.getString(R.string.wrong_code) in it } }
        // The dialog is dismissed so the later dialogTexts checks cannot match text left over from
        // this attempt.
        Screens.dismissDialogs(home)
        assertTrue(Screens.shown<EnterCodeFragment>(home) != null)

        // The registered code activates its course and the screen goes back.
        enter.findViewById<EditText>(R.id.edtInputCode).setText(" H8-ALL ")
        enter.findViewById<View>(R.id.btnActive).performClick()
        await { Screens.shown<EnterCodeFragment>(home) == null }
        // The user owns exactly that one course after activation.
        assertEquals(listOf("all-grades"), server.courses.owned[userId])
        // Activation also makes the account paid on the server, unlike the order placed on the VIP
        // purchase path.
        assertTrue(userId in server.home.paidUsers)

        // A code works once.
        val again = openEnterCode(home)
        again.findViewById<EditText>(R.id.edtInputCode).setText("H8-ALL")
        again.findViewById<View>(R.id.btnActive).performClick()
        // The second use of the same code is refused with its own message instead of activating
        // the course again.
        await { Screens.dialogTexts(home).any { home.getString(R.string.message_code_already) in it } }
    }

    /**
     * Clicks btnAddId on the first upgrade row that has one, since not every row carries it, then
     * returns the root view of the screen this opens.
     */
    private fun openEnterCode(home: HomeActivity): View {
        val upgrade = Screens.shown<UpgradeVipFragment>(home)!!
        Screens.rows(upgrade.view!!.findViewById<RecyclerView>(R.id.listUpgrade))
                .first { it.findViewById<View>(R.id.btnAddId) != null }.findViewById<View>(R.id.btnAddId).performClick()
        idle()
        return Screens.shown<EnterCodeFragment>(home)!!.view!!
    }
}

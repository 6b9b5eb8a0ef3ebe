/*
 * Walks the courses screen for a trial learner, with a redeemable code registered on the stub
 * server before the home activity starts. Both tabs load their lists at the same time, so each
 * list is awaited rather than asserted at once. The test redeems a code through the input dialog,
 * then picks the new course. It checks the studied course both on screen and in the server's
 * studying map, keyed by the account's userId. It ends by switching the pager to the buy tab and
 * opening a course's detail. Dialogs are dismissed after each check so that later dialog-text
 * checks only see new messages.
 */
package com.project.ui.screens.courses.list

import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.project.AppStart
import com.project.BackendTest
import com.project.Screens
import com.project.BackendTest.Companion.idle
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.customview.InputDialog
import com.project.ui.screens.courses.list.tab.buy.BuyCoursesFragment
import com.project.ui.screens.courses.list.tab.detail.CourseDetailFragment
import com.project.ui.screens.courses.list.tab.owned.OwnedCoursesFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.courses

/** Job H6: owned courses, redeeming a code, starting a course, and the courses to buy. */
@RunWith(RobolectricTestRunner::class)
class CourseListFragmentTest : BackendTest() {

    @Test
    fun ownedCoursesRefuseAnUnknownCodeRedeemAKnownOneAndStartIt() {
        AppStart.storeLogin("0938000601", "secret")
        // The userId is taken from the stub account so the course picked at the end can be looked
        // up in server.courses.studying.
        val userId = server.account("0938000601")!!.userId
        // Maps the code to course id "grade-6", the same id asserted at the end.
        server.courses.registerCode("H6-GRADE-6", "grade-6")
        val home = AppStart.home(paid = false)
        Screens.openDrawerItem(home, R.id.itemMenuCourse)

        val owned = Screens.shown<OwnedCoursesFragment>(home)!!
        val ownedList = owned.view!!.findViewById<RecyclerView>(R.id.rvCourses)
        await { names(ownedList) == listOf("Gói học thử") }
        // The courses to buy, loaded beside it, leave out the owned one.
        val buyList = Screens.shown<BuyCoursesFragment>(home)!!.view!!.findViewById<RecyclerView>(R.id.rvCourses)
        // Only courses not owned are offered, so the trial course from the owned list is absent
        // here.
        await { names(buyList) == listOf("Tiếng Anh lớp 6", "Tiếng Anh lớp 7", "Trọn đời mọi lớp") }

        // An unknown code is refused with the server's message.
        enterCode(home, owned, "NO-SUCH-CODE")
        await { Screens.dialogTexts(home).any { "Wrong code" in it } }
        // Clears the refusal dialog; otherwise the success check below could match text from an
        // old dialog.
        Screens.dismissDialogs(home)

        // A registered code adds its course to the owned list.
        enterCode(home, owned, "H6-GRADE-6")
        await { names(ownedList) == listOf("Gói học thử", "Tiếng Anh lớp 6") }
        // The message lists all dialog texts, so a failure shows what was actually on screen.
        assertTrue(Screens.dialogTexts(home).toString(),
                Screens.dialogTexts(home).any { "Kích hoạt khóa học thành công." in it })
        Screens.dismissDialogs(home)

        // "Chọn" on the new course makes it the one studied.
        assertEquals(listOf("Đang học", "Chọn"), actions(ownedList))
        Screens.rows(ownedList)[1].findViewById<View>(R.id.btnItemAction).performClick()
        await { actions(ownedList) == listOf("Chọn", "Đang học") }
        // The pick must reach the server too, stored under this user's id.
        assertEquals("grade-6", server.courses.studying[userId])

        // A course to buy opens its detail.
        home.findViewById<ViewPager>(R.id.vpCourse).currentItem = 1
        idle()
        // Row 1 is "Tiếng Anh lớp 7" in the buy list asserted above, which is the title checked in
        // the detail.
        Screens.rows(buyList)[1].findViewById<View>(R.id.btnItemAction).performClick()
        idle()
        val detail = Screens.shown<CourseDetailFragment>(home)!!
        assertEquals("Tiếng Anh lớp 7", detail.view!!.findViewById<TextView>(R.id.txtTitleBook).text.toString())
    }

    /**
     * Opens the input dialog, types the code and submits it. It returns without waiting for the
     * server, so callers must await the outcome.
     */
    private fun enterCode(home: HomeActivity, owned: OwnedCoursesFragment, code: String) {
        owned.view!!.findViewById<View>(R.id.btnEnterCode1).performClick()
        idle()
        val dialog = Screens.shown<InputDialog>(home)!!
        dialog.view!!.findViewById<EditText>(R.id.edtIdRoom).setText(code)
        dialog.view!!.findViewById<View>(R.id.btnAddFriend).performClick()
        idle()
    }

    /**
     * Rows' course names, in adapter order.
     */
    private fun names(list: RecyclerView) =
            Screens.rows(list).map { it.findViewById<TextView>(R.id.tvItemName).text.toString() }

    private fun actions(list: RecyclerView) =
            Screens.rows(list).map { it.findViewById<TextView>(R.id.btnItemAction).text.toString() }
}

/*
 * Drives the profile editor's region and school pickers in a Robolectric test against the test
 * backend. The account starts with region "1" and school "11", and the profile editor is opened on
 * Home. The test then changes the region and the school through the picker lists and checks the
 * labels shown on the editor. Finally it saves and checks that new ids reach the same account
 * object. The `pick` helper serves both pickers: it waits for the name to appear, taps its row,
 * confirms, and waits until the editor is back.
 */
package com.project.ui.screens.authen.region.view

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.project.BackendTest
import com.project.ui.screens.authen.school.view.SchoolFragment
import com.project.ui.screens.profile.ProfileWalk.account
import com.project.ui.screens.profile.ProfileWalk.home
import com.project.BackendTest.Companion.idle
import com.project.ui.screens.profile.ProfileWalk.screen
import com.project.ui.screens.profile.ProfileWalk.texts
import com.project.ui.screens.profile.editprofile.view.EditProfileFragment
import com.project.ui.screens.profile.editprofile.view.EditProfileFragmentTest
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job A8: edit profile -> region -> school; the choice is shown and saved. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RegionFragmentTest : BackendTest() {

    /** Taps the row of the picker's list that shows [name]. */
    private fun pick(activity: FragmentActivity, name: String) {
        val rows = activity.findViewById<RecyclerView>(R.id.rclSignUpSearch)
        // The list fills after its data arrives, so the tap waits until a laid-out child shows the
        // name; `childCount` counts only the rows laid out, not the whole list.
        BackendTest.await { (0 until rows.childCount).any { name in texts(rows.getChildAt(it)) } }
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { name in texts(it) }.performClick()
        idle()
        // The action bar's right button confirms the choice, and the editor comes back in place of
        // the picker.
        activity.findViewById<View>(R.id.actionbarRight).performClick()
        BackendTest.await { screen(activity) is EditProfileFragment }
        // Lets the returned editor settle before the caller reads its labels.
        idle(500)
    }

    @Test
    fun aRegionThenASchoolArePickedAndSaved() {
        // The starting ids differ from the expected ones, so the ids the test ends with can only
        // come from the save; the test later watches this same object.
        val me = account("0936000008", "Learner A8").apply { regionId = "1"; schoolId = "11" }
        val activity = home(me)
        EditProfileFragmentTest.openEditProfile(activity)

        activity.findViewById<View>(R.id.tvChangeRegion).performClick()
        BackendTest.await { screen(activity) is RegionFragment }
        pick(activity, "Da Nang")
        assertEquals("Da Nang", activity.findViewById<TextView>(R.id.tvRegion).text.toString())

        activity.findViewById<View>(R.id.tvChangeSchool).performClick()
        BackendTest.await { screen(activity) is SchoolFragment }
        pick(activity, "Tran Phu Secondary School")
        assertEquals("Tran Phu Secondary School", activity.findViewById<TextView>(R.id.tvSchool).text.toString())

        activity.findViewById<View>(R.id.actionbarRight).performClick()
        // Saving is asynchronous, so the test waits for the school id before it checks the region;
        // "21" and "2" are the ids the test backend pairs with the picked names.
        BackendTest.await { me.schoolId == "21" }
        assertEquals("2", me.regionId)
    }
}

/*
 * Drives sign-up through to Home in a Robolectric run against the stub backend that BackendTest
 * provides. The test writes an avatar file, signs up with it, and reads the uploaded bytes back
 * from the URL stored in UserPreferences. It then picks a school level, then a grade on
 * ChooseGraderFragment, and expects HomeActivity to start with the grade saved both on the server
 * and locally. A final AppStart.launch checks that the stored login leads straight to Home.
 */
package com.project.ui.screens.schoollevel.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.project.AppStart
import com.project.BackendTest
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.authen.ChooseGraderFragment
import com.wes.ups.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URL
import org.robolectric.Shadows.shadowOf

/** Job A5: after sign-up, choosing a school level and then a grade enters Home. */
@RunWith(RobolectricTestRunner::class)
class SchoolLevelFragmentTest : BackendTest() {

    @Test
    fun aLevelThenAGradeEntersHome() {
        // every byte value, line ends and dashes as a multipart body holds them
        val picture = (0..255).map { it.toByte() }.toByteArray() + "\r\n--\r\n".toByteArray()
        // The file goes in the application's cache directory, and the same bytes are later
        // compared with what the avatar URL serves.
        val avatar = File(RuntimeEnvironment.getApplication().cacheDir, "avatar.jpg").apply { writeBytes(picture) }
        val activity = AppStart.signUpToPreview("Le Chi", "0908000005", "secret12", avatar)
        // the avatar uploaded at sign-up is served back where the app keeps it
        assertArrayEquals(picture, URL(UserPreferences.getInstance().avatarUrl).readBytes())
        activity.findViewById<View>(R.id.btnAddFriend).performClick()
        idle()

        activity.findViewById<View>(R.id.rdLevel1).performClick()
        // Level 1 is tapped first, so the checks below show that tapping edtLV2 moves the choice
        // to rdLevel2 and clears the other three.
        activity.findViewById<View>(R.id.edtLV2).performClick()
        assertTrue(activity.findViewById<RadioButton>(R.id.rdLevel2).isChecked)
        listOf(R.id.rdLevel1, R.id.rdLevel3, R.id.rdLevel4)
                .forEach { assertFalse(activity.findViewById<RadioButton>(it).isChecked) }
        activity.findViewById<View>(R.id.btnTieptuc).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder) is ChooseGraderFragment)
        assertEquals(2, UserPreferences.getInstance().schoolLevel)

        val grades = activity.findViewById<RecyclerView>(R.id.rclUnit)
        // Only rows laid out as children of the list are searched, and first throws if no shown
        // row holds that text.
        val sixNew = (0 until grades.childCount).map { grades.getChildAt(it) }.first { item ->
            texts(item).contains("Lớp 6 mới")
        }
        sixNew.performClick()

        // peek leaves the queued intent in place, so the next line can still take it with
        // nextStartedActivity.
        await { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(6, server.account("0908000005")!!.currentGrade)
        assertEquals(6, UserPreferences.getInstance().currentGrade)

        // The next start replays the login stored at sign-up and reaches Home.
        val again = AppStart.launch()
        assertTrue(AppStart.describe(again), again is HomeActivity)
    }

    /**
     * Collects every TextView's text depth-first, hidden and blank ones included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

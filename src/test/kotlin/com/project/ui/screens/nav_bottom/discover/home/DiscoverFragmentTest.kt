/*
 * Opens DiscoverFragment from home and checks its two outward links: each must start an activity
 * whose data is the expected address. It then picks a learning type and a grade. Choosing the
 * first grade must store 60 both in UserPreferences and on the server account, and must return to
 * HomeFragment, which then shows the grade's title.
 */
package com.project.ui.screens.nav_bottom.discover.home

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.project.BackendTest
import com.project.text.md5
import com.project.ui.activities.home.view.HomeWalk
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.authen.ChooseGraderFragment
import com.project.ui.screens.home.view.HomeFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job H9: discover from home: the site and fan-page links, a learning type, then a grade. */
@RunWith(RobolectricTestRunner::class)
class DiscoverFragmentTest : BackendTest() {

    @Test
    fun aLearningTypeThenAGradeSetsTheGradeStudied() {
        server.addAccount("0937000009", "Learner 0937000009", "secret".md5()).schoolLevel = 2
        val activity = HomeWalk.home("0937000009")
        activity.findViewById<View>(R.id.btnDiscover).performClick()
        BackendTest.idle()
        assertTrue(HomeWalk.screen(activity) is DiscoverFragment)

        activity.findViewById<View>(R.id.lnWeb).performClick()
        // nextStartedActivity removes the intent it returns, so the second link's check sees only
        // its own start.
        assertEquals("http://learning.example", shadowOf(activity).nextStartedActivity.dataString)
        activity.findViewById<View>(R.id.lnFanPage).performClick()
        assertEquals("https://www.facebook.com/examplepage/", shadowOf(activity).nextStartedActivity.dataString)

        // ln2 picks a learning type and must lead to ChooseGraderFragment, whose first grade row
        // is checked and clicked.
        activity.findViewById<View>(R.id.ln2).performClick()
        BackendTest.idle()
        assertTrue(HomeWalk.screen(activity) is ChooseGraderFragment)
        val grades = activity.findViewById<RecyclerView>(R.id.rclUnit)
        val first = grades.getChildAt(0)
        assertEquals("Lớp 6 cũ", first.findViewById<TextView>(R.id.tvUnitTitle).text.toString())
        first.performClick()
        // Waits for the saved grade and the return to home together, since neither is in place at
        // the moment the click returns.
        await { UserPreferences.getInstance().currentGrade == 60 && HomeWalk.screen(activity) is HomeFragment }
        BackendTest.idle()

        // The server account must hold the same grade, so the choice was sent as well as kept
        // locally.
        assertEquals(60, server.account("0937000009")!!.currentGrade)
        assertEquals("Tiếng Anh lớp 6 cũ", activity.findViewById<TextView>(R.id.tvGrade2).text.toString())
    }
}

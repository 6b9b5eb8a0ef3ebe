package com.project.ui.screens.mission.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.base.views.pullrefreshview.AppPullRefreshLayout
import com.project.AppStart
import com.project.BackendTest
import com.project.Screens
import com.project.BackendTest.Companion.idle
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.mission.view.dailytasks.view.DailyTasksFragment
import com.project.ui.screens.mission.view.learninggoals.LearningGoalsFragment
import com.project.ui.screens.mission.view.tearcher.view.TeacherDutiesFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job H11: missions: daily tasks paged and pulled to refresh, teacher duties, learning goals. */
@RunWith(RobolectricTestRunner::class)
class MissionFragmentTest : BackendTest() {

    @Test
    fun dailyTasksPageAndRefreshAndTheOtherTabsShow() {
        AppStart.storeLogin("0938001101", "secret")
        val home = AppStart.home(paid = false)
        Screens.openDrawerItem(home, R.id.itemMenuMission)

        // The first page holds 24 of the server's 26 tasks; scrolling to its end loads the rest.
        val pull = Screens.shown<DailyTasksFragment>(home)!!.view!!.findViewById<AppPullRefreshLayout>(R.id.listMission)
        val list = pull.recyclerView
        await { list.adapter!!.itemCount == 24 }
        assertEquals("Học 5 từ vựng mới", Screens.rows(list, 400)[0].findViewById<TextView>(R.id.txtContentMission).text.toString())
        list.scrollBy(0, 100_000)
        await { list.adapter!!.itemCount == 26 }

        // Pulling the list down starts again from the first page.
        pull.onRefresh()
        await { list.adapter!!.itemCount == 24 && !pull.isRefreshing }

        // The teacher's duties tab.
        home.findViewById<View>(R.id.teacher_duties).performClick()
        idle()
        val duties = Screens.shown<TeacherDutiesFragment>(home)!!.view!!
                .findViewById<AppPullRefreshLayout>(R.id.listMission).recyclerView as RecyclerView
        assertEquals(10, duties.adapter!!.itemCount)
        assertFalse(Screens.rows(duties).isEmpty())

        // The learning goal: a normal day is 30 minutes.
        home.findViewById<View>(R.id.learning_goals).performClick()
        idle()
        Screens.shown<LearningGoalsFragment>(home)!!.view!!.findViewById<View>(R.id.rd_normal).performClick()
        assertEquals(30, UserPreferences.getInstance().missionStudy)
    }
}

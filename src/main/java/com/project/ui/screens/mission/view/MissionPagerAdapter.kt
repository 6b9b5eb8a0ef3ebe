/*
 * Supplies the mission pager's three pages by position: 0 daily tasks, 1 teacher duties and 2
 * learning goals, each created fresh whenever the state adapter asks for it.
 */
package com.project.ui.screens.mission.view

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.project.ui.screens.mission.view.dailytasks.view.DailyTasksFragment
import com.project.ui.screens.mission.view.learninggoals.LearningGoalsFragment
import com.project.ui.screens.mission.view.tearcher.view.TeacherDutiesFragment

class MissionPagerAdapter(fm: FragmentManager) :
    FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return 3
    }

    override fun getItem(position: Int): Fragment {
        // getCount is 3, so the pager never reaches the blank Fragment branch.
        return when (position) {
            0 -> DailyTasksFragment()
            1 -> TeacherDutiesFragment()
            2 -> LearningGoalsFragment()
            else ->
                Fragment()
        }
    }

}

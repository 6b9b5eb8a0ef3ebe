/*
 * Supplies the two pages of the exam pager: page 0 is ExamPagerFragment and page 1 is
 * ExamResultFragment.
 */
package com.project.ui.screens.exam.pager

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.base.fragment.BaseFragment
import com.project.ui.screens.exam.examscreen.view.view.ExamPagerFragment
import com.project.ui.screens.exam.resultscreen.view.ExamResultFragment

class ExamPagerAdapter(manager: FragmentManager) :
    FragmentStatePagerAdapter(manager) {

    override fun getItem(position: Int): Fragment = createFragment(position)

    fun createFragment(position: Int): BaseFragment {
        return when (position) {
            0 -> ExamPagerFragment()
            1 -> ExamResultFragment()
            else -> {
                // Positions beyond 1 also get ExamResultFragment, but because getCount is 2 the
                // pager asks only for 0 and 1.
                ExamResultFragment()
            }
        }
    }

    override fun getCount(): Int = 2

}

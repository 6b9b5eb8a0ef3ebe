/*
 * Supplies the pager with three fragments that are built once with the adapter, indexed by pager
 * position. The order (exam, prep, grammar) must match the tab indices used by the hosting
 * fragment.
 */
package com.project.ui.screens.exam.home.view

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.base.fragment.BaseFragment
import com.project.ui.screens.exam.home.view.exampage.view.ExamPageFragment
import com.project.ui.screens.exam.home.view.grammar.sum.view.GrammarSumFragment
import com.project.ui.screens.exam.home.view.prep.view.PrepFragment

class ExamPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    /**
     * The list index is the page position and its size is the page count, so adding an entry adds
     * a page.
     */
    val fragments = arrayListOf<BaseFragment>(
            ExamPageFragment(),
            PrepFragment(),
            GrammarSumFragment()
    )

    override fun getItem(position: Int): Fragment {
        // A position outside 0..2 throws IndexOutOfBoundsException.
        return fragments[position]

    }

    override fun getCount(): Int {
        return fragments.size
    }


}

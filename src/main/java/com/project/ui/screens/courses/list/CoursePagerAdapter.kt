/*
 * Gives the course pager a fixed count of two. OwnedCoursesFragment is at position 0 and
 * BuyCoursesFragment at 1. Both instances are built once, when the adapter is constructed.
 */
package com.project.ui.screens.courses.list

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.project.ui.screens.courses.list.tab.buy.BuyCoursesFragment
import com.project.ui.screens.courses.list.tab.owned.OwnedCoursesFragment

class CoursePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    val fragments: ArrayList<Any> = arrayListOf(OwnedCoursesFragment(), BuyCoursesFragment())

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        // The cast holds for both stored elements; a position above 1 throws
        // IndexOutOfBoundsException.
        return fragments[position] as Fragment
    }

}

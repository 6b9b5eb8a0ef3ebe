/*
 * Supplies the two pages of the arena pager. Each time the pager asks for a page, getItem builds a
 * new fragment through createFragment. Position 0 gives the battle-type page and position 1 gives
 * the history page.
 */
package com.project.ui.screens.arena.home.view

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.base.fragment.BaseFragment
import com.project.ui.screens.arena.home.view.battletype.BattleTypeFragment
import com.project.ui.screens.arena.home.view.history.HistoryBattleFragment

class ArenaPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    override fun getItem(i: Int): Fragment {
        return createFragment(i)
    }

    override fun getCount(): Int {
        // A count of 2 means the pager only asks for positions 0 and 1.
        return 2
    }

    /**
     * Any position other than 0, including a negative one, gives HistoryBattleFragment. Every
     * branch assigns the fragment, so the !! never throws.
     */
    fun createFragment(pos: Int): BaseFragment {
        var fragment: BaseFragment? = null
        when (pos) {
            0 -> fragment = BattleTypeFragment()
            else -> fragment = HistoryBattleFragment()
        }
        return fragment!!
    }
}

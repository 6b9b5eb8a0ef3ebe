/*
 * Supplies the challenge pager with its two pages: page 0 is the game fragment and page 1 is the
 * ranking fragment. FragmentStatePagerAdapter calls getItem to build each page when it is needed.
 */
package com.project.ui.screens.challenge.view

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.base.fragment.BaseFragment
import com.project.ui.screens.challenge.view.game.view.ChallengeGameFragment
import com.project.ui.screens.challenge.view.ranking.view.RankingChallengeFragment

class ChallengePagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = createPageFragment(position)

    /**
     * Any position other than 0 gives the ranking page. With getCount at 2, that means only
     * position 1.
     */
    fun createPageFragment(position: Int): BaseFragment =
            when (position) {
                0 -> ChallengeGameFragment()
                else -> RankingChallengeFragment()
            }

    override fun getCount(): Int {
        return 2
    }
}

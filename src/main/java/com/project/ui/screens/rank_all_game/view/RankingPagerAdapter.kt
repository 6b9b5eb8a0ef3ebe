/*
 * Supplies three ranking pages, each built from the same list of RankingItem. setItems swaps in a
 * new list and notifies the pager. Because getItemPosition returns POSITION_NONE, every existing
 * page is dropped and recreated from the new list.
 */
package com.project.ui.screens.rank_all_game.view

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.project.ui.screens.challenge.view.ranking.model.RankingItem
import com.project.ui.screens.rank_all_game.view.ranking.RankingDetailFragment

class RankingPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    private var items: ArrayList<RankingItem> = ArrayList()

    fun createFragment(position: Int): RankingDetailFragment {
        // position is not used, so all three pages are built from the current items.
        return RankingDetailFragment.newInstance(items)
    }

    override fun getItem(position: Int): Fragment {
        return createFragment(position)
    }

    fun setItems(listData: ArrayList<RankingItem>){
        items = listData
        notifyDataSetChanged()
    }

    override fun getItemPosition(item: Any): Int = POSITION_NONE

    fun clearItems(){
        // Empties the current list in place without notifying; setItems then replaces it and
        // triggers the rebuild.
        items.clear()
    }

    override fun getCount(): Int {
        return 3
    }
}

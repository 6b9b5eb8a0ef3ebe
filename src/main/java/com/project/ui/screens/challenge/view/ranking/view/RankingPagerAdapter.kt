/*
 * Supplies the ViewPager with three ranking pages and their titles, and builds every page from the
 * one list that was set last.
 */
package com.project.ui.screens.challenge.view.ranking.view

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.project.ui.screens.challenge.view.ranking.model.RankingItem
import com.project.ui.screens.challenge.view.ranking.view.page.RankingPageFragment

class RankingPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
    /**
     * These titles are indexed by page position, so there must be one title for each page that
     * getCount reports.
     */
    private val titles = arrayListOf("Hôm nay","Tuần này","Mọi thời đại")
    private var items : ArrayList<RankingItem> = arrayListOf()

    /**
     * The reference is replaced and every page is rebuilt with the new list.
     */
    public fun setItems(listData : ArrayList<RankingItem>){
        items = listData
        notifyDataSetChanged()
    }

    /**
     * Returning POSITION_NONE makes notifyDataSetChanged throw away every existing page and call
     * getItem again, which is how a new list reaches pages that got their data only through
     * arguments.
     */
    override fun getItemPosition(item: Any): Int = POSITION_NONE
    override fun getItem(position: Int): Fragment {
        return createFragment(position)
    }

    fun createFragment (position: Int): RankingPageFragment {
        // The position is ignored, so every page gets the same list.
        return RankingPageFragment.newInstance(items)
    }

    override fun getCount(): Int {
        return 3
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return getTitle(position)
    }

    fun getTitle(position: Int): String {
        return titles[position]
    }
}

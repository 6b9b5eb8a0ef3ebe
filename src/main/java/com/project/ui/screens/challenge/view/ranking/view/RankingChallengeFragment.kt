/*
 * Shows the challenge ranking as three tabbed pages and loads the ranking for the period tied to
 * the page in view. onViewCreated links the tabs to the pager, installs a RankingPagerAdapter and
 * fetches the "day" period first. After that, each page selection fetches again, and every
 * successful reply replaces the adapter's list, which rebuilds all three pages from that one list.
 */
package com.project.ui.screens.challenge.view.ranking.view

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.View
import com.base.fragment.BaseFragment
import com.project.ui.LessonCatalog
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_ranking_challenge.*

class RankingChallengeFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.layout_ranking_challenge
    // This is set only in onViewCreated, and the response callback touches it only while the view
    // exists.
    private lateinit var adapter: RankingPagerAdapter

    companion object {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabRanking.setupWithViewPager(pagerRanking)
        adapter = RankingPagerAdapter(childFragmentManager)
        pagerRanking.adapter = adapter
        pagerRanking.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Positions 0, 1 and 2 map to "day", "week" and "all", in the same order as the
            // adapter's titles. The pager has only three pages, so no other position occurs.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        fetchRanking("day")
                    }
                    1 -> {
                        fetchRanking("week")
                    }
                    2 -> {
                        fetchRanking("all")
                    }
                }
            }
        })

        // ViewPager does not call onPageSelected for the page it opens on, so the first page's
        // data is requested here.
        fetchRanking("day")
    }

    private fun fetchRanking(period: String) {
        // When api is null, nothing is requested and the pages keep the list they already have. On
        // an error, the callback only logs the message.
        api?.getRankingChallenge(
                "",
                0,
                LessonCatalog.defaultLimit,
                period,
                { _, error ->
                    Log.e("err", error.message)
                },
                { _, response ->
                    // Not once the view is gone: rebuilding that pager's pages would remove the
                    // fragments its saved state names, and the view made again asks anew.
                    response.data?.takeIf { view != null }?.let { listRanking ->
                        adapter.setItems(listRanking)
                    }
                }
        )
    }
}

/*
 * Opens the arena home on its history tab. It checks the pager page, the visible history fragment
 * and its empty list, then confirms the fight tab goes back to page 0.
 */
package com.project.ui.screens.arena.home.view.history

import android.support.v7.widget.RecyclerView
import android.view.View
import com.project.AppStart
import com.project.ui.customview.DisableSwipeViewPager
import com.project.ui.screens.arena.ArenaTest
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job R7: the arena's battle history tab. */
@RunWith(RobolectricTestRunner::class)
class HistoryBattleFragmentTest : ArenaTest() {

    @Test
    fun theHistoryTabShowsTheHistoryPage() {
        val activity = launchHome("0935000071")
        openArena(activity, R.id.historyFight)

        val pager = activity.findViewById<DisableSwipeViewPager>(R.id.pagerBattle)
        // Page 1 is history and page 0 is fight.
        assertEquals(1, pager.currentItem)
        val arena = screen(activity)!!
        // The page is looked up among the arena screen's child fragments; single() fails if there
        // are none or several.
        val page = arena.childFragmentManager.fragments.filterIsInstance<HistoryBattleFragment>().single()
        // The pager may keep neighbouring pages alive, so both the visible hint and isShown are
        // checked.
        assertTrue(AppStart.describe(activity), page.userVisibleHint && page.view!!.isShown)
        // The app has no source of past battles: the list it shows is empty.
        assertEquals(0, page.view!!.findViewById<RecyclerView>(R.id.listHistory).adapter!!.itemCount)

        activity.findViewById<View>(R.id.fight).performClick()
        idle()
        assertEquals(0, pager.currentItem)
    }
}

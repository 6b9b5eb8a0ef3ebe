/*
 * Checks the overall ranking opened from the drawer. Learners and their marks are submitted to the
 * stub server's challenge store before the app starts. shownPage reads the texts of the current
 * pager page, and the tests poll it with await because rankings load asynchronously. One test
 * narrows the scope through the ranking dialog. The other leaves the screen while a week ranking
 * is pending and checks that it shows after coming back.
 */
package com.project.ui.screens.rank_all_game.view

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import com.project.BackendTest
import com.project.Screens
import com.project.text.md5
import com.project.ui.customview.RankingDialog
import com.project.ui.screens.challenge.ChallengeWalk
import com.project.ui.screens.challenge.ChallengeWalk.find
import com.project.ui.screens.challenge.ChallengeWalk.texts
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.challenge

/** Job C6: the overall ranking from the drawer; the scope dialog narrows the list. */
@RunWith(RobolectricTestRunner::class)
class RankingFragmentTest : BackendTest() {

    /**
     * Reuses the server's account for a phone if one exists, so a learner who also logs in keeps
     * that login. Its school is set before the mark is submitted.
     */
    private fun learner(phone: String, school: String, mark: Double) {
        val account = server.account(phone) ?: server.addAccount(phone, "Learner $phone", "secret".md5())
        account.schoolId = school
        server.challenge.submit(account.userId, mark)
    }

    /** The texts of the ranking page shown. */
    private fun shownPage(ranking: Fragment): List<String> {
        val pager = ranking.view!!.findViewById<ViewPager>(R.id.pageRanking)
        // instantiateItem on the current position yields that page's fragment, letting the test
        // read the visible page.
        val page = pager.adapter!!.instantiateItem(pager, pager.currentItem) as Fragment
        page.view?.findViewById<android.support.v7.widget.RecyclerView>(R.id.listRank)?.let { ChallengeWalk.rows(it) }
        // An empty list stands for a page whose view is not made yet, so the awaits keep polling.
        return page.view?.let { texts(it) } ?: emptyList()
    }

    @Test
    fun theScopeDialogNarrowsTheRankingToTheSchool() {
        learner("0933000061", "school-0933-b", 500.0)
        learner("0933000062", "school-0933-a", 70.0)
        learner("0933000007", "school-0933-a", 30.0)
        val activity = ChallengeWalk.start("0933000007", paid = true)

        Screens.openDrawerItem(activity, R.id.itemMenuRanking)
        val ranking = find<RankingFragment>(activity)!!
        await { shownPage(ranking).containsAll(listOf("Learner 0933000061", "Learner 0933000062", "Learner 0933000007")) }
        // With no scope chosen, the ranking covers the whole country and lists all three learners.
        assertEquals("Cả nước", ranking.view!!.findViewById<TextView>(R.id.tvHighLight).text.toString())

        ranking.view!!.findViewById<View>(R.id.tvHighLight).performClick()
        BackendTest.idle(500)
        val scopes = ChallengeWalk.rows(find<RankingDialog>(activity)!!.view!!.findViewById(R.id.re_List_type_level))
        assertEquals(listOf("Cả nước", "Trong danh sách bạn bè", "Trong khu vực", "Trong trường", "Trong lớp"),
                scopes.map { texts(it).first() })
        // Index 3 is Trong trường, the school scope, by the order asserted just above.
        scopes[3].performClick()
        BackendTest.idle(500)

        // The logged-in learner 0933000007 and learner 0933000062 share school-0933-a, while
        // 0933000061 is at school-0933-b, so only the first two remain.
        await { "Learner 0933000061" !in shownPage(ranking) && "Learner 0933000007" in shownPage(ranking) }
        assertTrue(shownPage(ranking).contains("Learner 0933000062"))
        assertEquals("Trong trường", ranking.view!!.findViewById<TextView>(R.id.tvHighLight).text.toString())
        assertFalse(shownPage(ranking).contains("Learner 0933000061"))
    }

    @Test
    fun aRankingAnsweredAfterTheLearnerLeftIsShownOnComingBack() {
        learner("0933000063", "school-0933-a", 80.0)
        val activity = ChallengeWalk.start("0933000008", paid = true)
        Screens.openDrawerItem(activity, R.id.itemMenuRanking)
        val ranking = find<RankingFragment>(activity)!!
        await { "Learner 0933000063" in shownPage(ranking) }

        // This week's ranking is asked for, and the help opens (as the drawer's item hands it on
        // once the drawer has closed) before the answer is taken.
        ranking.view!!.findViewById<View>(R.id.tabWeek).performClick()
        activity.onNavSelected(8)
        activity.supportFragmentManager.executePendingTransactions()
        settleCalls()

        activity.onBackPressed()
        BackendTest.idle(500)
        // The back press must bring back the same ranking instance, so that its pending answer is
        // the one shown.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder) === ranking)
        await { "Learner 0933000063" in shownPage(ranking) }
    }
}

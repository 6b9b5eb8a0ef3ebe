/*
 * Checks the challenge ranking against scores held on the stub challenge server. `learner` seeds
 * other players' marks with timestamps. `shownNames` reads the names on whichever ranking page the
 * pager currently shows, and `tapTab` switches tabs by clicking a tab view directly. The first
 * test plays a real game for 40 points and checks its place by day and all time. The second test
 * asks for a ranking, covers it with a challenge before the answer comes, and checks that the
 * answer shows on coming back.
 */
package com.project.ui.screens.challenge.view.ranking.view

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.project.BackendTest
import com.project.text.md5
import com.project.ui.screens.challenge.ChallengeWalk
import com.project.ui.screens.challenge.ChallengeWalk.find
import com.project.ui.screens.challenge.ChallengeWalk.texts
import com.project.ui.screens.challenge.view.ChallengeFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.challenge

/** Job C5: the challenge ranking of today, this week and all time, with the player's own score. */
@RunWith(RobolectricTestRunner::class)
class RankingChallengeFragmentTest : BackendTest() {

    private fun learner(phone: String, vararg marks: Pair<Double, Long>) {
        // An existing account is reused, so calling again for the same phone adds marks to that
        // one learner.
        val account = server.account(phone) ?: server.addAccount(phone, "Learner $phone", "secret".md5())
        marks.forEach { (mark, time) -> server.challenge.submit(account.userId, mark, time) }
    }

    /** The names listed on the ranking page shown, top first. */
    private fun shownNames(ranking: Fragment): List<String> {
        val pager = ranking.view!!.findViewById<ViewPager>(R.id.pagerRanking)
        // Asks the pager's adapter for the page at `currentItem`, so the names come from the tab
        // last selected.
        val page = pager.adapter!!.instantiateItem(pager, pager.currentItem) as Fragment
        return ChallengeWalk.rows(page.view!!.findViewById<RecyclerView>(R.id.listPageRanking))
                .map { it.findViewById<android.widget.TextView>(R.id.userName).text.toString() }
    }

    private fun tapTab(ranking: Fragment, position: Int, idle: Boolean = true) {
        val tabs = ranking.view!!.findViewById<TabLayout>(R.id.tabRanking)
        ((tabs.getChildAt(0) as ViewGroup).getChildAt(position) as View).performClick()
        // Passing false lets the caller act before the tab's request is answered.
        if (idle) BackendTest.idle(300)
    }

    @Test
    fun thePlayersScoreIsRankedAmongOthersByDayAndAllTime() {
        val now = System.currentTimeMillis()
        learner("0933000051", 1000.0 to now)
        learner("0933000052", 39.5 to now)
        // 10 × 24 × 3600 × 1000 = 864,000,000 ms, ten days back: outside today's list, yet the
        // highest mark of all time.
        learner("0933000053", 9999.0 to now - 10L * 24 * 3600 * 1000)

        val activity = ChallengeWalk.start("0933000006", paid = true)
        val game = ChallengeWalk.startVocabularyGame(activity, "Unit 1")
        // Two right answers at 20 points each make 40, ranking between 1000 and 39.5; the third
        // wrong answer ends the game.
        val dialog = ChallengeWalk.play(activity, game, listOf(true, true, false, false, false))
        // the game's score has been sent before the learner looks at the ranking
        settleCalls()
        dialog.view!!.findViewById<View>(R.id.btnClose).performClick()
        BackendTest.idle(500)
        // Presses back at most three times, and only while something other than
        // `ChallengeFragment` holds `fragmentHolder`.
        repeat(3) {
            if (activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder) !is ChallengeFragment) {
                activity.onBackPressed()
                BackendTest.idle(500)
            }
        }

        activity.findViewById<View>(R.id.ranking).performClick()
        val ranking = find<RankingChallengeFragment>(activity)!!
        // The ranking loads from the stub server, so the test waits until the player's own row
        // appears.
        await { "Learner 0933000006" in shownNames(ranking) }
        val today = shownNames(ranking)
        assertTrue(today.toString(), today.indexOf("Learner 0933000051") < today.indexOf("Learner 0933000006"))
        assertTrue(today.toString(), today.indexOf("Learner 0933000006") < today.indexOf("Learner 0933000052"))
        // The ten-day-old mark belongs in the all-time list only, not in today's.
        assertFalse(today.contains("Learner 0933000053"))
        val row = ChallengeWalk.rows(((ranking.view!!.findViewById<ViewPager>(R.id.pagerRanking)).let {
            it.adapter!!.instantiateItem(it, it.currentItem) as Fragment }).view!!.findViewById(R.id.listPageRanking))
                .first { "Learner 0933000006" in texts(it) }
        // The player's own row shows the score with one decimal and the point label.
        assertTrue(texts(row).contains("40.0 Điểm"))

        // Tab 2 is the all-time ranking, where the 9999 mark must come first.
        tapTab(ranking, 2)
        await { "Learner 0933000053" in shownNames(ranking) }
        assertEquals("Learner 0933000053", shownNames(ranking).first())
    }

    @Test
    fun aRankingAnsweredAfterTheLearnerLeftForAChallengeIsShownOnComingBack() {
        // The only other score is recent, so any ranking tab loaded on return lists it.
        learner("0933000054", 70.0 to System.currentTimeMillis())
        val activity = ChallengeWalk.start("0933000007", paid = true)
        ChallengeWalk.openChallenges(activity)
        ChallengeWalk.tapUnit(activity, "Unit 1")
        // The play button is found while the unit is unfolded, so it can be tapped right after the
        // tab without another lookup.
        val play = ChallengeWalk.unitRows(activity).first().findViewById<View>(R.id.playVocabulary)
        // Settles earlier calls, so the week's request is the only one still outstanding.
        settleCalls()

        // This week's ranking is asked for, and the challenge opens before the answer is taken.
        tapTab(find<RankingChallengeFragment>(activity)!!, 1, idle = false)
        play.performClick()
        // Commits the challenge screen at once, before `settleCalls` delivers the ranking answer
        // to a fragment no longer shown.
        activity.supportFragmentManager.executePendingTransactions()
        settleCalls()

        // Back leads to `ChallengeFragment`; the ranking opened from there must show the answer
        // that arrived meanwhile.
        activity.onBackPressed()
        BackendTest.idle(500)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder) is ChallengeFragment)
        activity.findViewById<View>(R.id.ranking).performClick()
        val ranking = find<RankingChallengeFragment>(activity)!!
        await { "Learner 0933000054" in shownNames(ranking) }
    }
}

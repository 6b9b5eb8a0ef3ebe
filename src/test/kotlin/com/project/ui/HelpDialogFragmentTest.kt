/*
 * Opens home as a paid learner, opens the drawer, and then opens and closes two dialogs one after
 * the other. Each dialog is found with HomeWalk.dialog, which returns a dialog only while it is
 * showing. After each click the main looper is idled, so the fragment transaction and the show or
 * dismiss have run before the check.
 */
package com.project.ui

import android.view.View
import com.project.AppStart
import com.project.BackendTest
import com.project.ui.activities.home.view.HomeWalk
import com.project.ui.customview.RankingHelpDialog
import com.wes.ups.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job H18: the drawer's help (level help) and the rank's help (RankingHelpDialog), each closed again. */
@RunWith(RobolectricTestRunner::class)
class HelpDialogFragmentTest : BackendTest() {

    @Test
    fun theDrawerHeaderOpensTheLevelHelpAndTheRankingHelp() {
        val activity = HomeWalk.home("0937000018")
        activity.findViewById<View>(R.id.btnMenu).performClick()
        // frames draws the window in 16 ms steps for a second, so the drawer's slide finishes and
        // the buttons inside it can be tapped.
        HomeWalk.frames(activity)

        activity.findViewById<View>(R.id.btnMenuHelp).performClick()
        BackendTest.idle()
        val help = HomeWalk.dialog(activity, LevelHelpDialogFragment::class.java)!!
        // The visible texts serve as the failure message, so a failing check shows what was on
        // screen at the time.
        assertTrue(AppStart.visibleTexts(activity).toString(),
                help.view!!.findViewById<View>(R.id.btnClose).isShown)
        help.view!!.findViewById<View>(R.id.btnClose).performClick()
        BackendTest.idle()
        // null here means the level help is no longer showing, since dialog skips any dialog that
        // is not showing.
        assertNull(HomeWalk.dialog(activity, LevelHelpDialogFragment::class.java))

        // The rank text is tapped only after the first dialog is gone, so the two dialogs are
        // never looked up together.
        activity.findViewById<View>(R.id.tvRank).performClick()
        BackendTest.idle()
        val ranking = HomeWalk.dialog(activity, RankingHelpDialog::class.java)
        assertNotNull(ranking)
        ranking!!.view!!.findViewById<View>(R.id.btnQuit).performClick()
        BackendTest.idle()
        assertNull(HomeWalk.dialog(activity, RankingHelpDialog::class.java))
    }
}

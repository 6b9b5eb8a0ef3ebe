/*
 * Drives the challenge flow end to end for a paid learner, preparing two units in turn from the
 * challenge list: one the backend holds no words for and one it does. For the empty unit, the
 * pre-challenge screen must still show the unit's names. Its start button must raise the error
 * dialog instead of the game, and the dialog's button must return to the challenge list. The
 * second unit's start must then open the game.
 */
package com.project.ui.screens.prechallenge.view

import android.view.View
import com.project.BackendTest
import com.project.ui.screens.authen.login.view.ErrorDialog
import com.project.ui.screens.challenge.ChallengeWalk
import com.project.ui.screens.challenge.ChallengeWalk.find
import com.project.ui.screens.challenge.ChallengeWalk.texts
import com.project.ui.screens.challenge.view.ChallengeFragment
import com.project.ui.screens.challengegame.view.ChallengeGameFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job C2: preparing a challenge loads the unit's words; a unit without any shows the message. */
@RunWith(RobolectricTestRunner::class)
class PreChallengeFragmentTest : BackendTest() {

    @Test
    fun aUnitWithoutWordsShowsTheMessageAndAUnitWithWordsStartsTheGame() {
        val activity = ChallengeWalk.start("0933000002", paid = true)
        ChallengeWalk.openChallenges(activity)

        // Unit 3 has no lessons yet: start shows the message, whose button leads back to the list.
        ChallengeWalk.openPreChallenge(activity, "Unit 3")
        val pre = find<PreChallengeFragment>(activity)!!
        assertTrue(texts(pre.view!!).containsAll(listOf("Thử thách từ vựng", "Unit 3", "My house", "Sắp ra mắt")))
        // The wait ends on the dialog appearing, so the game check below shows the empty unit
        // never reached the game.
        ChallengeWalk.tapStartUntil(activity) { find<ErrorDialog>(activity) != null }
        val message = find<ErrorDialog>(activity)!!.view!!
        assertTrue(texts(message).contains("Đang cập nhật dữ liệu"))
        assertNull(find<ChallengeGameFragment>(activity))
        message.findViewById<View>(R.id.buttonAction).performClick()
        BackendTest.idle(500)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder) is ChallengeFragment)

        // Unit 1 has words: start opens the game on the unit.
        ChallengeWalk.openPreChallenge(activity, "Unit 1")
        assertTrue(texts(find<PreChallengeFragment>(activity)!!.view!!).containsAll(listOf("Unit 1", "My family")))
        ChallengeWalk.tapStartUntil(activity) { find<ChallengeGameFragment>(activity) != null }
        BackendTest.idle(500)
        val game = find<ChallengeGameFragment>(activity)!!
        // The game's first two texts are the question counter and the unit name, in that order.
        assertEquals(listOf("Câu 1", "Unit 1"), texts(game.view!!).take(2))
    }
}

/*
 * Plays the challenge game through `ChallengeWalk` and checks what the screen shows and what
 * reaches the stub server. The score and the lives are read from their views. The first test
 * answers right, right, wrong, wrong, wrong: each right answer adds 20, each wrong answer costs
 * one of three lives, and the third wrong answer ends the game early. The second test lets the
 * minute run out without an answer. The third test plays a grammar challenge to its end and opens
 * its results. The fourth test quits a grammar game in the middle of a true/false answer and
 * checks that the game is gone.
 */
package com.project.ui.screens.challengegame.view

import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.TextView
import com.project.BackendTest
import com.project.models.GrammarData
import com.project.ui.customview.CompleteChallengeDialog
import com.project.ui.customview.ConfirmQuitDialog
import com.project.ui.screens.challenge.ChallengeWalk
import com.project.ui.screens.challenge.ChallengeWalk.find
import com.project.ui.screens.study.truefalse.fragment.TrueFalseFragment
import com.wes.ups.R
import com.willy.ratingbar.ScaleRatingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.challenge
import stubserver.study

/** Job C3: the 60-second vocabulary challenge played from Home to its end. */
@RunWith(RobolectricTestRunner::class)
class ChallengeGameFragmentTest : BackendTest() {

    /**
     * The score label is parsed as an integer; any non-numeric text would throw.
     */
    private fun score(game: ChallengeGameFragment) = game.view!!.findViewById<TextView>(R.id.scoreGame).text.toString().toInt()
    /**
     * The rating bar's float rating is truncated to whole lives.
     */
    private fun lives(game: ChallengeGameFragment) = game.view!!.findViewById<ScaleRatingBar>(R.id.lifeBar).rating.toInt()

    @Test
    fun rightAnswersScoreWrongOnesCostLivesAndTheLastLifeEndsTheGameWithTheScoreSent() {
        val activity = ChallengeWalk.start("0933000003", paid = true)
        val userId = server.account("0933000003")!!.userId
        val game = ChallengeWalk.startVocabularyGame(activity, "Unit 1")
        assertEquals(0, score(game))
        assertEquals(3, lives(game))

        for ((n, right) in listOf(true, true, false, false, false).withIndex()) {
            ChallengeWalk.answer(game, right)
            ChallengeWalk.awaitAnswered(activity, game, n + 1)
            // After the fifth answer the game is over, so the dialog is checked instead.
            if (n < 4) {
                // Worked values: n=0 gives 20 and 3 lives, n=1 gives 40 and 3 lives, n=2 gives 40
                // and 2 lives, n=3 gives 40 and 1 life.
                assertEquals("after answer ${n + 1}", 20 * minOf(n + 1, 2), score(game))
                assertEquals("after answer ${n + 1}", 3 - maxOf(0, n - 1), lives(game))
            }
        }

        // The third wrong answer ends the game before the minute is up.
        val dialog = find<CompleteChallengeDialog>(activity)
        assertNotNull(dialog)
        assertEquals("40", dialog!!.view!!.findViewById<TextView>(R.id.yourScore).text.toString())
        settleCalls()
        // Exactly one challenge score of 40.0 must be stored for this user.
        assertEquals(listOf(40.0), server.challenge.scores.filter { it.userId == userId }.map { it.mark })
        // `single()` requires exactly one study result for the user; the mark is compared within
        // 0.01.
        val (kind, record) = server.study.results[userId]!!.single()
        assertEquals("vocabulary", kind)
        assertEquals(4.0, record.get("mark").asDouble, 0.01)
    }

    @Test
    fun withoutAnswersTheMinuteEndsTheGameWithNoScore() {
        val activity = ChallengeWalk.start("0933000004", paid = true)
        val userId = server.account("0933000004")!!.userId
        ChallengeWalk.startVocabularyGame(activity, "Unit 1")

        // Before 59 seconds have passed the game must still run; at 60.5 seconds it must have
        // ended.
        BackendTest.idle(59_000)
        assertNull(find<CompleteChallengeDialog>(activity))
        BackendTest.idle(1_500)
        assertEquals("0", find<CompleteChallengeDialog>(activity)!!.view!!.findViewById<TextView>(R.id.yourScore).text.toString())
        settleCalls()
        // A zero tolerance demands a mark of exactly 0.0.
        assertEquals(0.0, server.study.results[userId]!!.single().second.get("mark").asDouble, 0.0)
        assertEquals(listOf(0.0), server.challenge.scores.filter { it.userId == userId }.map { it.mark })
    }

    @Test
    fun aGrammarChallengeAsksGrammarQuestionsAndItsResultsOpenAfterTheMinute() {
        val activity = ChallengeWalk.start("0933000008", paid = true)
        val userId = server.account("0933000008")!!.userId
        ChallengeWalk.openChallenges(activity)
        ChallengeWalk.openPreChallenge(activity, "Unit 1", grammar = true)
        // Start is tapped again while the preparation data loads, until the game fragment exists.
        ChallengeWalk.tapStartUntil(activity) { find<ChallengeGameFragment>(activity) != null }
        BackendTest.idle(500)
        val game = find<ChallengeGameFragment>(activity)!!
        assertNotNull(ChallengeWalk.question(game)?.view)

        // 61 seconds passes the minute with no answer given.
        BackendTest.idle(61_000)
        val dialog = find<CompleteChallengeDialog>(activity)!!
        settleCalls()
        assertEquals("grammar", server.study.results[userId]!!.single().first)
        // For a grammar game the view-result button must open `GrammarResultFragment`.
        dialog.view!!.findViewById<android.view.View>(R.id.btnViewResult).performClick()
        BackendTest.idle(500)
        assertNotNull(find<com.project.ui.screens.challengegame.view.result.view.GrammarResultFragment>(activity))
    }

    /** A learner who quits the grammar challenge right after a true/false choice leaves it: nothing of that question runs on. */
    @Test
    fun quittingRightAfterATrueFalseChoiceLeavesTheGame() {
        val activity = ChallengeWalk.start("0933000009", paid = true)
        ChallengeWalk.openChallenges(activity)
        ChallengeWalk.openPreChallenge(activity, "Unit 1", grammar = true)
        ChallengeWalk.tapStartUntil(activity) { find<ChallengeGameFragment>(activity) != null }
        val game = find<ChallengeGameFragment>(activity)!!
        // the game draws its questions at random: the unit's true/false question is put on screen
        game.showTrueFalse(game.arguments!!.getParcelable<GrammarData>("key.data.grammar")!!.listGrammarTrueFalse.first())
        BackendTest.await { (ChallengeWalk.question(game) as? TrueFalseFragment)?.view != null }

        // within the moment before the answer shows: a choice, back, and quit in the dialog
        ChallengeWalk.question(game)!!.view!!.findViewById<View>(R.id.btnYes).performClick()
        activity.onBackPressed()
        // Runs only the main looper's tasks, so the quit dialog opens without moving the clock
        // past the answer's moment.
        shadowOf(Looper.getMainLooper()).idle()
        find<ConfirmQuitDialog>(activity)!!.view!!.findViewById<View>(R.id.btnQuit).performClick()
        // A second then passes, enough for any step still pending from that question to run; the
        // game fragment must be gone.
        BackendTest.idle(1_000)
        assertNull(find<ChallengeGameFragment>(activity))
    }
}

/*
 * Plays five answers of a vocabulary challenge and checks the result screen opened from the end
 * dialog. Both the numbered strip and the pager hold one entry per answer. The screen's answers
 * come back intact after its arguments go through a parcel. Tapping a strip number turns the pager
 * to that answer.
 */
package com.project.ui.screens.challengegame.view.result.view

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.project.BackendTest
import com.project.ui.screens.challenge.ChallengeWalk
import com.project.ui.screens.challenge.ChallengeWalk.find
import com.project.ui.screens.challenge.ChallengeWalk.texts
import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job C4: the answers of a finished vocabulary challenge reviewed one by one. */
@RunWith(RobolectricTestRunner::class)
class ExamResultFragmentTest : BackendTest() {

    @Test
    fun theResultsShowEveryAnswerAndTheStripMovesThePager() {
        val activity = ChallengeWalk.start("0933000005", paid = true)
        val game = ChallengeWalk.startVocabularyGame(activity, "Unit 1")
        // Right, wrong, right, wrong, wrong: the third wrong answer ends the game at five answers.
        val dialog = ChallengeWalk.play(activity, game, listOf(true, false, true, false, false))
        assertTrue(texts(dialog.view!!).contains("Hoàn thành 5 câu"))

        dialog.view!!.findViewById<View>(R.id.btnViewResult).performClick()
        BackendTest.idle(500)
        val result = find<ExamResultFragment>(activity)!!
        val strip = ChallengeWalk.rows(result.view!!.findViewById<RecyclerView>(R.id.listIndex))
        assertEquals(listOf("1", "2", "3", "4", "5"), strip.map { texts(it).single() })
        val pager = result.view!!.findViewById<ViewPager>(R.id.pagerResult)
        assertEquals(5, pager.adapter!!.count)
        assertTrue(texts(result.view!!).contains("Câu 1"))
        // each answer keeps its kind, question and mark when the screen's arguments are saved
        fun answers(args: Bundle) = args.getParcelableArrayList<ItemDataExam>("key.data")!!.map { listOf(it.javaClass, it.question.toString(), it.isChecked) }
        // `BackendTest.parcelled` returns the bundle as it comes back from parcelling; each answer
        // must survive unchanged.
        assertEquals(answers(result.arguments!!), answers(BackendTest.parcelled(result.arguments!!)))

        // Tapping the fourth answer shows its page.
        strip[3].performClick()
        BackendTest.idle(500)
        // The strip's fourth row maps to the pager's zero-based index 3.
        assertEquals(3, pager.currentItem)
        assertTrue(texts(result.view!!).contains("Câu 4"))
        assertNotNull(pager.adapter!!.instantiateItem(pager, 3))
    }
}

/*
 * Takes a free learner through a six-question exam and submits it. It then checks the review: the
 * score line, a grid of six question cells, and the fifth question's page marking the chosen word
 * wrong beside the right one.
 */
package com.project.ui.screens.reviewresult.index

import com.project.AppStart
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.project.BackendTest
import com.project.ui.screens.exam.ExamWalk
import com.project.ui.screens.exam.fillmissingwords.view.FillMissingWordsFragment
import com.project.ui.screens.reviewresult.result.ReviewResultFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job E4: after submitting, review the exam: the score, the answer grid and each answer marked. */
@RunWith(RobolectricTestRunner::class)
class ReviewResultIndexFragmentTest : BackendTest() {

    @Test
    fun theReviewShowsTheScoreAndMarksTheLearnersAnswer() {
        ExamWalk.learner("0934000401")
        val activity = AppStart.home(paid = false)
        val exam = ExamWalk.openExam(activity, ExamWalk.openExamPage(activity), "Đề kiểm tra học kỳ 1", "Đề số 1")
        // Each answer is followed by next, so the six strings answer questions 1 to 6 in order,
        // and four of them are right.
        listOf("He rides a bike to school", "To the zoo", "often", "chair", "lived", "She is reading a book").forEach {
            exam.answer(it)
            exam.next()
        }
        ExamWalk.dialogView(exam.submit()).findViewById<View>(R.id.btnNext).performClick()
        BackendTest.idle()

        val index = ExamWalk.find<ReviewResultIndexFragment>(activity)!!
        // Four right out of six gives 4/6 × 10 ≈ 6.67, shown rounded to 6.7.
        assertEquals("Điểm: 6.7 (4/6 câu đúng)", index.view!!.findViewById<TextView>(R.id.txtScore).text.toString())
        val grid = ExamWalk.rows(index.view!!.findViewById<RecyclerView>(R.id.listIndexResult))
        assertEquals((1..6).map { "Câu $it" }, grid.map { ExamWalk.texts(it).single() })

        // The fifth question, answered wrong: its page marks the learner's word wrong and shows the right one.
        grid[4].performClick()
        BackendTest.idle()
        val review = ExamWalk.find<ReviewResultFragment>(activity)!!
        // Pages are matched by their zero-based key.pos argument and must be added, so position 4
        // is the fifth question.
        val page = review.childFragmentManager.fragments.first { it.isAdded && it.arguments?.getInt("key.pos") == 4 }
        assertTrue(page is FillMissingWordsFragment)
        assertTrue("Read and fill in the missing word." in ExamWalk.texts(page.view!!))
        val answers = page.view!!.findViewById<RecyclerView>(R.id.rvListAnswer)
        val chosen = ExamWalk.row(answers) { it.any { t -> t.endsWith(". lived") } }
        val right = ExamWalk.row(answers) { it.any { t -> t.endsWith(". lives") } }
        // imvFalse shows on the learner's lived and stays gone on lives, the right answer.
        assertEquals(View.VISIBLE, chosen.findViewById<View>(R.id.imvFalse).visibility)
        assertEquals(View.GONE, right.findViewById<View>(R.id.imvFalse).visibility)
    }
}

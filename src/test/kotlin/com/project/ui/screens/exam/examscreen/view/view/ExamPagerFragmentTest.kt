/*
 * Takes the first exam of a group through its six pages and checks, for each page, the page class,
 * its instruction text and the "Câu n" counter on the exam screen. Answers are entered through
 * ExamWalk.ExamScreen, which chooses how to tap based on the page class. The test then reads the
 * kept answers from the activity-scoped ExaminationHomeViewModel, which the exam screen shares.
 */
package com.project.ui.screens.exam.examscreen.view.view

import com.project.AppStart
import android.arch.lifecycle.ViewModelProviders
import com.project.BackendTest
import com.project.ui.screens.exam.ExamWalk
import com.project.ui.screens.exam.fillmissingwords.view.FillMissingWordsFragment
import com.project.ui.screens.exam.resultscreen.model.defaults.AnswerState
import com.project.ui.screens.exam.sortsentence.SortSentenceFragment
import com.project.ui.screens.examination.answerthequestion.view.AnswerFragment
import com.project.viewmodel.ExaminationHomeViewModel
import com.project.viewmodel.ViewModelFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job E2: take a timed exam, answering a page of each kind (pick, listen, fill a blank, sort a sentence). */
@RunWith(RobolectricTestRunner::class)
class ExamPagerFragmentTest : BackendTest() {

    @Test
    fun eachKindOfQuestionPageTakesTheLearnersAnswer() {
        // The learner defaults to having passed the level test, so the exam button leads straight
        // to the exam page rather than the level-test prompt.
        ExamWalk.learner("0934000201")
        val activity = AppStart.home(paid = false)
        val exam = ExamWalk.openExam(activity, ExamWalk.openExamPage(activity), "Đề kiểm tra học kỳ 1", "Đề số 1")

        // Display types 1 to 6, in the order the server gives them, with the answer tapped on each.
        val pages = listOf(
                Triple(AnswerFragment::class.java, "Listen and choose the right answer.", "He rides a bike to school"),
                Triple(AnswerFragment::class.java, "Listen to the talk and answer the question.", "To the zoo"),
                Triple(FillMissingWordsFragment::class.java, "Listen and fill in the missing word.", "often"),
                Triple(AnswerFragment::class.java, "Choose the word whose underlined part is pronounced differently.", "chair"),
                Triple(FillMissingWordsFragment::class.java, "Read and fill in the missing word.", "lived"),
                Triple(SortSentenceFragment::class.java, "Put the words in the right order.", "She is reading a book"))
        // answer() must come before next(): next() moves the pager, so the page read at the start
        // of the following iteration is index + 1.
        pages.forEachIndexed { index, (kind, title, answer) ->
            val page = exam.page
            // The class must match exactly; a subclass would fail.
            assertEquals("page ${index + 1}", kind, page.javaClass)
            assertTrue("page ${index + 1}: ${ExamWalk.texts(page.view!!)}", title in ExamWalk.texts(page.view!!))
            assertTrue("Câu ${index + 1}" in ExamWalk.texts(exam.screen.view!!))
            exam.answer(answer)
            exam.next()
        }

        // Every page's answer is kept for marking, as the learner gave it.
        val results = ViewModelProviders.of(activity, ViewModelFactory()).get(ExaminationHomeViewModel::class.java).results.value!!
        // Answers are kept in page order and word for word, e.g. the sorted sentence joined by
        // spaces.
        assertEquals(pages.map { it.third }, results.map { it.userAnswer })
        assertTrue(results.all { it.score == AnswerState.selected() })
    }
}

/*
 * Tests prep practice by type for a paid learner. Both tests share openLesson, which goes from app
 * start through the exam page's prep tab and a type's practice to tapping "Bài 1". openLesson
 * returns right after that tap, so each test awaits its own first screen. One test answers a
 * reading question and checks the verdict. The other plays a whole type 1 lesson with LessonPlayer
 * and recomputes the mark shown in CompleteDialog from the player's judged answers.
 */
package com.project.ui.screens.exam.home.view.prep.view

import com.project.AppStart
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.support.v4.app.FragmentActivity
import com.project.BackendTest
import com.project.ui.customview.CompleteDialog
import com.project.ui.screens.study.learning.view.LessonPlayer
import java.text.DecimalFormat
import com.project.ui.screens.exam.ExamWalk
import com.project.ui.screens.exam.fillmissingwordsprep.view.FillMissingWordsPrepFragment
import com.project.ui.screens.exam.fillmissingwordsprep.view.pagequestion.SentenceQuestionPageFragment
import com.project.ui.screens.exam.preprep.view.GrammarFragment
import com.project.ui.screens.study.learning.view.LearningFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job E5: prep practice by type: the types, a type's lessons, then a prep sentence question answered. */
@RunWith(RobolectricTestRunner::class)
class PrepFragmentTest : BackendTest() {

    /** From the program's start: the exam page's prep tab lists the types; [type]'s practice lists its lessons and "Bài 1" starts. */
    private fun openLesson(phone: String, type: String): FragmentActivity {
        // Paid, so prep types are not locked by the trial.
        ExamWalk.learner(phone, paid = true)
        val activity = AppStart.home()
        ExamWalk.openExamPage(activity)
        activity.findViewById<View>(R.id.prep).performClick()
        BackendTest.idle()

        val prep = ExamWalk.find<PrepFragment>(activity)!!
        val types = prep.view!!.findViewById<RecyclerView>(R.id.listPrep)
        // Both types must be listed before a row is looked up by its title.
        await { ExamWalk.rows(types).size == 2 }
        assertEquals(listOf("Dạng 1: Ngữ âm và từ vựng", "Dạng 2: Đọc hiểu đoạn văn"),
                ExamWalk.rows(types).map { ExamWalk.texts(it)[0] })
        // The row is clicked first, then its practice view; the row is looked up again for the
        // second tap.
        ExamWalk.row(types, type).performClick()
        ExamWalk.row(types, type).findViewById<View>(R.id.practice).performClick()
        BackendTest.idle()

        val lessons = ExamWalk.find<GrammarFragment>(activity)!!
        assertTrue(ExamWalk.texts(lessons.view!!).toString(), type in ExamWalk.texts(lessons.view!!))
        val list = lessons.view!!.findViewById<RecyclerView>(R.id.rclGrammar)
        // Lessons load asynchronously; the row lookup for "Bài 1" below needs at least one row.
        await { ExamWalk.rows(list).isNotEmpty() }
        // Returns without waiting, so the caller chooses which screen to await.
        ExamWalk.row(list, "Bài 1").performClick()
        return activity
    }

    @Test
    fun aPrepTypesLessonOpensItsSentenceQuestions() {
        val activity = openLesson("0934000501", "Dạng 2: Đọc hiểu đoạn văn")

        // The lesson's questions arrive and the practice opens on the reading passage.
        await { ExamWalk.find<FillMissingWordsPrepFragment>(activity) != null }
        BackendTest.idle()
        assertTrue(ExamWalk.find<LearningFragment>(activity) != null)
        val sentence = ExamWalk.find<FillMissingWordsPrepFragment>(activity)!!
        assertTrue(ExamWalk.texts(sentence.view!!).toString(), ExamWalk.texts(sentence.view!!).any { it.startsWith("Lan lives in Hue") })

        // The learner picks the right answer to the passage's question and checks it.
        val question = sentence.childFragmentManager.fragments.filterIsInstance<SentenceQuestionPageFragment>().first { it.isMenuVisible }
        val answers = question.view!!.findViewById<RecyclerView>(R.id.rvListAnswer)
        val asked = question.view!!.findViewById<TextView>(R.id.contentQuestion).text.toString()
        // The right answer depends on which question is shown: "In Hue" for the one asking
        // "Where", otherwise "By bike".
        val right = if ("Where" in asked) "In Hue" else "By bike"
        // Row texts are trimmed before comparing, so padding around the answer does not matter.
        ExamWalk.row(answers) { it.any { t -> t.trim() == right } }.performClick()
        BackendTest.idle()
        sentence.view!!.findViewById<View>(R.id.btnCheckAnswer).performClick()
        BackendTest.idle()
        // A right answer sets isCorrect and turns the check button into the continue button.
        assertTrue(sentence.isCorrect)
        assertEquals(sentence.getString(R.string.continue_button),
                sentence.view!!.findViewById<TextView>(R.id.btnCheckAnswer).text.toString())
    }

    /** A type 1 lesson draws its questions from every kind the lesson holds: played to the end, its mark is shown. */
    @Test
    fun aWordsAndSoundsLessonIsPlayedToItsMark() {
        val activity = openLesson("0934000502", "Dạng 1: Ngữ âm và từ vựng")
        await { ExamWalk.find<LearningFragment>(activity) != null }
        BackendTest.idle()
        val player = LessonPlayer(activity)
        player.play(until = { ExamWalk.find<CompleteDialog>(activity) != null })
        await { ExamWalk.find<CompleteDialog>(activity) != null }

        // Only answers that got feedback count toward the mark.
        val judged = player.answers.filter { it.feedbackRight != null }
        // At least ten judged answers, so the mark reflects a full lesson.
        assertTrue(player.answers.toString(), judged.size >= 10)
        // E.g. 9 right of 12 judged gives 10 × 9 / 12 = 7.5, formatted "7.50".
        val mark = 10f * judged.count { it.feedbackRight == true } / judged.size
        // A full mark of 10 uses the "00.00" pattern and gives "10.00"; other marks use "0.00".
        assertEquals(player.answers.toString(), DecimalFormat(if (mark == 10f) "00.00" else "0.00").format(mark),
                ExamWalk.find<CompleteDialog>(activity)!!.view!!.findViewById<TextView>(R.id.txtDiem).text.toString())
    }
}

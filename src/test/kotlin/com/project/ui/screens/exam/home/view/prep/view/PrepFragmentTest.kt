package com.project.ui.screens.exam.home.view.prep.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.project.BackendTest
import com.project.ui.screens.exam.ExamWalk
import com.project.ui.screens.exam.fillmissingwordsprep.view.ExamPageContract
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

    @Test
    fun aPrepTypesLessonOpensItsSentenceQuestions() {
        ExamWalk.learner("0934000501", paid = true)
        val activity = ExamWalk.launchHome(paid = true)
        ExamWalk.openExamPage(activity)
        activity.findViewById<View>(R.id.prep).performClick()
        ExamWalk.idle()

        val prep = ExamWalk.find<PrepFragment>(activity)!!
        val types = prep.view!!.findViewById<RecyclerView>(R.id.listPrep)
        await { ExamWalk.rows(types).size == 2 }
        assertEquals(listOf("Dạng 1: Ngữ âm và từ vựng", "Dạng 2: Đọc hiểu đoạn văn"),
                ExamWalk.rows(types).map { ExamWalk.texts(it)[0] })
        ExamWalk.row(types, "Dạng 2: Đọc hiểu đoạn văn").performClick()
        ExamWalk.rows(types)[1].findViewById<View>(R.id.practice).performClick()
        ExamWalk.idle()

        val lessons = ExamWalk.find<GrammarFragment>(activity)!!
        assertTrue(ExamWalk.texts(lessons.view!!).toString(), "Dạng 2: Đọc hiểu đoạn văn" in ExamWalk.texts(lessons.view!!))
        val list = lessons.view!!.findViewById<RecyclerView>(R.id.rclGrammar)
        await { ExamWalk.rows(list).isNotEmpty() }
        ExamWalk.row(list, "Bài 1").performClick()

        // The lesson's questions arrive and the practice opens on the reading passage.
        await { ExamWalk.find<ExamPageContract>(activity) != null }
        ExamWalk.idle()
        assertTrue(ExamWalk.find<LearningFragment>(activity) != null)
        val sentence = ExamWalk.find<ExamPageContract>(activity)!!
        assertTrue(ExamWalk.texts(sentence.view!!).toString(), ExamWalk.texts(sentence.view!!).any { it.startsWith("Lan lives in Hue") })

        // The learner picks the right answer to the passage's question and checks it.
        val question = sentence.childFragmentManager.fragments.filterIsInstance<SentenceQuestionPageFragment>().first { it.isMenuVisible }
        val answers = question.view!!.findViewById<RecyclerView>(R.id.rvListAnswer)
        val asked = question.view!!.findViewById<TextView>(R.id.contentQuestion).text.toString()
        val right = if ("Where" in asked) "In Hue" else "By bike"
        ExamWalk.row(answers) { it.any { t -> t.trim() == right } }.performClick()
        ExamWalk.idle()
        sentence.view!!.findViewById<View>(R.id.btnCheckAnswer).performClick()
        ExamWalk.idle()
        assertTrue(sentence.isCorrect)
        assertEquals(sentence.getString(R.string.continue_button),
                sentence.view!!.findViewById<TextView>(R.id.btnCheckAnswer).text.toString())
    }
}

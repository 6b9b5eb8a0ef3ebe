/*
 * Takes a learner who has not done the level test from the home exam button through three dialogs.
 * First comes a prompt, then an ExamTypeDialog listing two grade exams, then a StartExamDialog for
 * the chosen one, and finally ExamHomeFragment. ExamWalk sets up the account and supplies the
 * helpers that find dialogs and read their texts. Each click is followed by idle or await so the
 * next dialog exists before it is looked up.
 */
package com.project.ui.screens.home.view

import com.project.AppStart
import android.support.v7.widget.RecyclerView
import android.view.View
import com.base.dialog.AppDialogFragment
import com.project.BackendTest
import com.project.ui.customview.ExamTypeDialog
import com.project.ui.customview.StartExamDialog
import com.project.ui.screens.exam.ExamWalk
import com.project.ui.screens.exam.home.ExamHomeFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job H17: the up-level exam from Home: prompt, exam type list, start dialog, then the exam with its own time. */
@RunWith(RobolectricTestRunner::class)
class HomeUpLevelExamTest : BackendTest() {

    @Test
    fun aLearnerWithoutTheLevelTestIsLedIntoTheUpLevelExam() {
        // testLevel = false sets the learner up without the level test, the case in which the exam
        // button is expected to show the prompt.
        ExamWalk.learner("0934001701", testLevel = false)
        val activity = AppStart.home(paid = false)

        activity.findViewById<View>(R.id.btnHomeExamination).performClick()
        BackendTest.idle()
        val prompt = ExamWalk.dialogView(ExamWalk.find<AppDialogFragment>(activity)!!)
        assertTrue(ExamWalk.texts(prompt).toString(), "Kiểm tra trình độ" in ExamWalk.texts(prompt))
        prompt.findViewById<View>(R.id.btnOk).performClick()
        BackendTest.idle()

        val list = ExamWalk.dialogView(ExamWalk.find<ExamTypeDialog>(activity)!!).findViewById<RecyclerView>(R.id.listQuestion)
        // The exam types are listed only after the dialog opens, so the rows are polled until both
        // are bound.
        await { ExamWalk.rows(list).size == 2 }
        // The first text of each row is its title, and the order of the two titles is checked too.
        assertEquals(listOf("Kiểm tra trình độ lớp 6", "Kiểm tra trình độ lớp 7"), ExamWalk.rows(list).map { ExamWalk.texts(it)[0] })
        ExamWalk.row(list, "Kiểm tra trình độ lớp 7").performClick()
        BackendTest.idle()

        val start = ExamWalk.dialogView(ExamWalk.find<StartExamDialog>(activity)!!)
        // A fresh exam shows the not-taken status and a dash for the mark. single fails if any of
        // these views holds more or fewer than one text.
        assertEquals(listOf("Kiểm tra trình độ lớp 7", "Chưa thi", "---"),
                listOf(R.id.titleExam, R.id.txtStatus, R.id.txtMark).map { ExamWalk.texts(start.findViewById(it)).single() })
        start.findViewById<View>(R.id.btnStartExam).performClick()

        // The exam opens with the up-level test's questions and its own time, 45 minutes.
        val exam = ExamWalk.examScreen(activity)
        assertTrue(exam.screen is ExamHomeFragment)
        val bar = ExamWalk.texts(exam.screen.view!!)
        // A 45-minute timer that has started reads 44:59, 44:58 and so on, so finding 44:5 in the
        // bar shows the exam uses its own time.
        assertTrue(bar.toString(), bar.any { it.contains("44:5") })
        assertTrue(ExamWalk.texts(exam.page.view!!).toString(), "Listen and choose the right answer." in ExamWalk.texts(exam.page.view!!))
    }
}

package com.project.ui.screens.exam.home.view.exampage.view

import android.support.v7.widget.RecyclerView
import android.view.View
import com.project.AppStart
import com.project.BackendTest
import com.project.ui.customview.CourseExpiresDialog
import com.project.ui.customview.ExamTypeChoiceDialog
import com.project.ui.customview.LevelChoiceDialog
import com.project.ui.screens.courses.list.CourseListFragment
import com.project.ui.screens.exam.ExamWalk
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job E1: browse exams by level, type and group; on the trial a locked row asks to buy a course. */
@RunWith(RobolectricTestRunner::class)
class ExamPageFragmentTest : BackendTest() {

    @Test
    fun levelsTypesGroupsAndExamsAreListedAndALockedRowLeadsToTheCourses() {
        ExamWalk.learner("0934000101")
        val activity = AppStart.home(paid = false)
        val page = ExamWalk.openExamPage(activity)
        val screen = page.view!!
        val list = screen.findViewById<RecyclerView>(R.id.listTypeExam)

        // The first level and type are chosen, and their groups listed.
        assertTrue(ExamWalk.texts(screen).toString(), "Cơ bản" in ExamWalk.texts(screen))
        assertTrue("Kiểm tra 15 phút" in ExamWalk.texts(screen))
        assertEquals(listOf("Đề kiểm tra học kỳ 1", "Đề kiểm tra học kỳ 2"), ExamWalk.rows(list).map { ExamWalk.texts(it)[0] })

        // A group lists its exams, each with its question count and whether it was taken.
        ExamWalk.row(list, "Đề kiểm tra học kỳ 1").performClick()
        await { ExamWalk.rows(list).size == 4 }
        assertEquals(listOf("Đề số 1", "Đề số 2", "Đề số 3", "Đề số 4"), ExamWalk.rows(list).map { ExamWalk.texts(it)[0] })
        assertTrue(ExamWalk.texts(ExamWalk.rows(list)[0]).toString(),
                ExamWalk.texts(ExamWalk.rows(list)[0])[1].startsWith("6 câu hỏi - Chưa thi"))

        // Another exam type, then another level: the groups follow both choices.
        screen.findViewById<View>(R.id.layoutTimeExam).performClick()
        BackendTest.idle()
        val typeDialog = ExamWalk.find<ExamTypeChoiceDialog>(activity)!!
        ExamWalk.row(ExamWalk.dialogView(typeDialog).findViewById(R.id.re_List_type_exam), "Kiểm tra 45 phút").performClick()
        await { ExamWalk.rows(list).map { ExamWalk.texts(it)[0] } == listOf("Đề thi cuối năm") }
        assertTrue("Kiểm tra 45 phút" in ExamWalk.texts(screen))

        screen.findViewById<View>(R.id.layoutTypeArena).performClick()
        BackendTest.idle()
        val levelDialog = ExamWalk.find<LevelChoiceDialog>(activity)!!
        ExamWalk.row(ExamWalk.dialogView(levelDialog).findViewById(R.id.re_List_type_level), "Nâng cao").performClick()
        await { ExamWalk.rows(list).map { ExamWalk.texts(it)[0] } == listOf("Đề thi chuyên", "Đề thi học sinh giỏi") }
        assertTrue("Nâng cao" in ExamWalk.texts(screen))

        // On the trial only the first group is open: the second asks to buy, and buying opens the courses.
        ExamWalk.row(list, "Đề thi học sinh giỏi").performClick()
        BackendTest.idle()
        val expires = ExamWalk.find<CourseExpiresDialog>(activity)
        assertTrue(AppStart.describe(activity), expires != null)
        ExamWalk.dialogView(expires!!).findViewById<View>(R.id.btnSubmit).performClick()
        BackendTest.idle(500)
        assertTrue(AppStart.describe(activity), ExamWalk.find<CourseListFragment>(activity) != null)
    }
}

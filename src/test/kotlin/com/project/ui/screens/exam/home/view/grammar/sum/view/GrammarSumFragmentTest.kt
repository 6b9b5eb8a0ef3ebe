/*
 * Opens grammar summary practice from the exam page, switches category through GrammarSumDialog
 * and back, then opens the first type's lesson list. From there it plays lesson 1 to its
 * completion dialog. The type list reloads after each category pick, so each switch is followed by
 * an await on the list contents. A LessonPlayer answers the questions and records each answer. At
 * the end, the number of results the stub server received for the user is compared with the number
 * of answers the player gave.
 */
package com.project.ui.screens.exam.home.view.grammar.sum.view

import com.project.AppStart
import android.support.v7.widget.RecyclerView
import android.view.View
import com.project.BackendTest
import com.project.ui.customview.GrammarSumDialog
import com.project.ui.screens.exam.ExamWalk
import com.project.ui.customview.CompleteDialog
import com.project.ui.screens.study.learning.view.LearningFragment
import com.project.ui.screens.study.learning.view.LessonPlayer
import stubserver.exam
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job E6: grammar summary practice: categories, their grammar types, a type's lessons, then the practice. */
@RunWith(RobolectricTestRunner::class)
class GrammarSumFragmentTest : BackendTest() {

    @Test
    fun aGrammarTypeOpensItsLessonsAndThePractice() {
        // The userId is kept to look up what the server stored in categoryScores.
        val userId = ExamWalk.learner("0934000601")
        val activity = AppStart.home(paid = false)
        ExamWalk.openExamPage(activity)
        activity.findViewById<View>(R.id.grammar).performClick()
        // idle() lets the grammar fragment attach before find<> looks for it.
        BackendTest.idle()

        val sum = ExamWalk.find<GrammarSumFragment>(activity)!!
        val types = sum.view!!.findViewById<RecyclerView>(R.id.listTypeGrammar)
        // The default category lists two types; waiting for both avoids reading a half-loaded
        // list.
        await { ExamWalk.rows(types).size == 2 }
        assertTrue("Các thì của động từ" in ExamWalk.texts(sum.view!!))
        assertEquals(listOf("Dạng 1: Thì hiện tại đơn", "Dạng 2: Thì hiện tại tiếp diễn"),
                ExamWalk.rows(types).map { ExamWalk.texts(it)[0] })

        // Another category lists its own types.
        sum.view!!.findViewById<View>(R.id.layouttypegrammar).performClick()
        BackendTest.idle()
        // The category choices live in the dialog's own list, not on the screen.
        val categories = ExamWalk.dialogView(ExamWalk.find<GrammarSumDialog>(activity)!!).findViewById<RecyclerView>(R.id.re_List_type_level)
        ExamWalk.row(categories, "Câu bị động").performClick()
        await { ExamWalk.rows(types).map { ExamWalk.texts(it)[0] } == listOf("Dạng 1: Bị động thì hiện tại") }
        assertTrue("Câu bị động" in ExamWalk.texts(sum.view!!))
        // Returns to the first category so the practice below runs on its types; the await at 478
        // confirms the reload.
        sum.view!!.findViewById<View>(R.id.layouttypegrammar).performClick()
        BackendTest.idle()
        ExamWalk.row(ExamWalk.dialogView(ExamWalk.find<GrammarSumDialog>(activity)!!).findViewById(R.id.re_List_type_level),
                "Các thì của động từ").performClick()
        await { ExamWalk.rows(types).size == 2 }

        // The first type (open on the trial): its practice lists ten lessons, and a lesson starts the practice.
        ExamWalk.rows(types)[0].performClick()
        ExamWalk.rows(types)[0].findViewById<View>(R.id.practice).performClick()
        BackendTest.idle()
        val lessons = ExamWalk.find<PrepLessonListFragment>(activity)!!
        assertTrue(ExamWalk.texts(lessons.view!!).toString(), "Dạng 1: Thì hiện tại đơn" in ExamWalk.texts(lessons.view!!))
        val list = lessons.view!!.findViewById<RecyclerView>(R.id.list_lession)
        // Exactly ten lessons, named "Bài 1" to "Bài 10", in that order.
        assertEquals((1..10).map { "Bài $it" }, ExamWalk.rows(list).map { ExamWalk.texts(it)[0] })
        ExamWalk.row(list, "Bài 1").performClick()

        await { ExamWalk.find<LearningFragment>(activity) != null }
        BackendTest.idle()
        val learning = ExamWalk.find<LearningFragment>(activity)!!
        assertTrue(ExamWalk.texts(learning.view!!).toString(), "Câu 1" in ExamWalk.texts(learning.view!!))
        // At least one attached child page with a view shows the practice has content, not just
        // its header.
        assertTrue(learning.childFragmentManager.fragments.any { it.isAdded && it.view != null })

        // Played to its completion dialog: the server has one result for each question answered.
        val player = LessonPlayer(activity)
        player.play(until = { ExamWalk.find<CompleteDialog>(activity) != null })
        await { ExamWalk.find<CompleteDialog>(activity) != null }
        // Lets pending backend calls reach the stub; without it categoryScores may still be empty.
        settleCalls()
        // single() throws unless exactly one upload was sent for this user.
        val sent = server.exam.categoryScores[userId]!!.single()
        assertEquals(player.answers.toString(), player.answers.size, sent.getAsJsonArray("results").size())
    }
}

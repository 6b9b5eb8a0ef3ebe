/*
 * Submits exams through ExamWalk.ExamScreen.submit and compares the two texts in the result dialog
 * with the stub server's stored score. The first test runs a timed exam and then advances the main
 * looper past the exam's time. This checks that the second result dialog raised by the timer
 * reports the same count. The second test reaches the up-level test through the level-test prompt.
 * After submitting, it checks that the app's isTestLevel flag is set and that the server recorded
 * the pass.
 */
package com.project.ui.screens.exam.resultscreen.view

import com.project.AppStart
import android.os.Looper
import android.widget.TextView
import com.project.BackendTest
import com.project.ui.customview.ExamResultDialogFragment
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.exam.ExamWalk
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.exam
import java.time.Duration

/** Job E3: submit the exam and see the score; the up-level test's submit passes the level test. */
@RunWith(RobolectricTestRunner::class)
class ExamResultFragmentTest : BackendTest() {

    /**
     * The result line and the score, in that order.
     */
    private fun shown(dialog: ExamResultDialogFragment) = listOf(
            ExamWalk.dialogView(dialog).findViewById<TextView>(R.id.tvUpdateResult).text.toString(),
            ExamWalk.dialogView(dialog).findViewById<TextView>(R.id.yourScore).text.toString())

    @Test
    fun theScoreShownCountsTheRightAnswersAndTheServerStoresIt() {
        val userId = ExamWalk.learner("0934000301")
        val activity = AppStart.home(paid = false)
        val exam = ExamWalk.openExam(activity, ExamWalk.openExamPage(activity), "Đề kiểm tra học kỳ 1", "Đề số 1")
        // Four right answers, one wrong, one page left unanswered.
        listOf("He rides a bike to school", "To the zoo", "often", "chair", null, "She is reading a book").forEach {
            // A null entry skips answering but still moves on, leaving that page unanswered.
            if (it != null) exam.answer(it)
            exam.next()
        }

        val result = exam.submit()
        // 4 right of 6 gives 10 × 4 / 6 ≈ 6.67, shown to one decimal as "6.7".
        assertEquals(listOf("Bạn đã làm đúng 4/6 câu", "6.7"), shown(result))
        // Lets the score upload reach the stub before it is read.
        settleCalls()
        val stored = server.exam.scores[userId]!!.last()
        assertEquals(listOf("exam-1", 4, 6), listOf(stored.examId, stored.right, stored.total))

        // The exam's time then runs out: the result shown again counts each right answer once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16))
        val atTheEnd = ExamWalk.fragments(activity).filterIsInstance<ExamResultDialogFragment>().last()
        // The identity check proves this is a new dialog, not the first one found again.
        assertTrue(atTheEnd !== result)
        // Same 4/6 as before, so the timed submit did not count the answers twice.
        assertEquals(listOf("Bạn đã làm đúng 4/6 câu", "6.7"), shown(atTheEnd))
    }

    @Test
    fun theUpLevelSubmitPassesTheLevelTest() {
        // testLevel = false makes the exam button show the level-test prompt that openUpLevelExam
        // expects.
        val userId = ExamWalk.learner("0934000302", testLevel = false)
        val activity = AppStart.home(paid = false)
        val exam = ExamWalk.openUpLevelExam(activity, "Kiểm tra trình độ lớp 6")
        listOf("go", "play", "have", "I like apples").forEach {
            exam.answer(it)
            exam.next()
        }

        val result = exam.submit()
        // 3 right of 4 gives 10 × 3 / 4 = 7.5.
        assertEquals(listOf("Bạn đã làm đúng 3/4 câu", "7.5"), shown(result))
        // The flag is set after the submit's server call, so it is awaited.
        await { UserPreferences.getInstance().isTestLevel }
        assertTrue(userId in server.exam.testLevelPassed)
        assertEquals(3, server.exam.scores[userId]!!.last().right)
    }
}

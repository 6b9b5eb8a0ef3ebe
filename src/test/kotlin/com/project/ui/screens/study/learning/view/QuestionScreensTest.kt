package com.project.ui.screens.study.learning.view

import android.support.v4.app.FragmentActivity
import android.view.View
import com.project.BackendTest
import com.project.ui.customview.CompleteDialog
import com.project.ui.screens.study.StudyWalk
import com.project.ui.screens.study.StudyWalk.find
import com.project.ui.screens.study.StudyWalk.idle
import com.project.ui.screens.study.home.view.gamepractice.screen.GamePracticeFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job S12: every question screen a lesson builds, answered wrong the first time it comes and right
 * the next: the feedback shown says which, and the next question follows until the lesson ends.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class QuestionScreensTest : BackendTest() {

    /** Plays on to the completion dialog, answering each screen wrong on its first showing and right after. */
    private fun playAlternating(activity: FragmentActivity): List<LessonPlayer.Answer> {
        val seen = mutableMapOf<String, Int>()
        val player = LessonPlayer(activity)
        player.play(right = { screen -> (seen.merge(screen, 1, Int::plus)!! % 2) == 0 },
                until = { find<CompleteDialog>(activity) != null })
        BackendTest.await { find<CompleteDialog>(activity) != null }
        return player.answers
    }

    private fun check(answers: List<LessonPlayer.Answer>) {
        // each answer's feedback (the dog's verdict) agrees with the answer given
        answers.filter { it.feedbackRight != null }.forEach { assertEquals(it.toString(), it.gaveRight, it.feedbackRight) }
        // screens shown more than once were answered both ways and said so
        answers.groupBy { it.screen }.filter { it.value.size > 1 }.forEach { (screen, given) ->
            assertTrue(screen, given.any { it.gaveRight } && given.any { !it.gaveRight })
        }
    }

    @Test
    fun theWordLessonsQuestionsGiveRightAndWrongFeedbackAndMoveOn() {
        val answers = playAlternating(StudyWalk.openLesson("0932001201"))
        println("S12 word lesson: $answers")
        check(answers)
        assertTrue(answers.map { it.screen }.containsAll(listOf("ChooseRightImageFragment", "PickWordFragment",
                "ChoseRightWordMeaningFragment", "LearnByMeaningFragment", "ChoiceTextForImageSquareFragment",
                "FillWordCircleFragment", "SelectMissingWordSingleFragment", "AnswerTheQuestionFragment")))
    }

    @Test
    fun theGrammarQuestionsGiveRightAndWrongFeedbackAndMoveOn() {
        val activity = StudyWalk.openStudy("0932001202")
        StudyWalk.openEntry(activity, "Unit 1", R.id.goToGrammar)
        StudyWalk.lessonRows(activity).first().performClick()
        idle(500)
        val overview = find<GamePracticeFragment>(activity)!!
        BackendTest.await {
            if (find<LearningFragment>(activity) == null) overview.view?.findViewById<View>(R.id.startChallenge)?.performClick()
            idle(100)
            find<LearningFragment>(activity) != null
        }
        val answers = playAlternating(activity)
        println("S12 grammar: $answers")
        check(answers)
        // the other screens (missing word with or without a picture, arrange, which of the two
        // classify screens) are drawn at random
        assertTrue(answers.map { it.screen.removeSuffix("2") }.containsAll(listOf("ClassifyWordFragment", "SortWordFragment",
                "ChoseRightWordMeaningFragment", "TrueFalseFragment", "ChoiceCorrectGrammarFragment")))
    }
}

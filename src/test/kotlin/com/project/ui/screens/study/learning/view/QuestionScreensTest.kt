package com.project.ui.screens.study.learning.view

import android.support.v4.app.FragmentActivity
import com.project.BackendTest
import com.project.ui.customview.CompleteDialog
import com.project.ui.screens.study.StudyWalk
import com.project.ui.screens.study.StudyWalk.find
import com.project.BackendTest.Companion.idle
import com.google.gson.Gson
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.project.ui.screens.study.learning.models.QuestionClassifyWords
import com.project.ui.screens.study.learning.models.QuestionLearn
import stubserver.study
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

    /** From the program's start to a grammar lesson of unit 1 begun. */
    private fun openGrammarLesson(phone: String): FragmentActivity {
        val activity = StudyWalk.openStudy(phone)
        StudyWalk.openEntry(activity, "Unit 1", R.id.goToGrammar)
        StudyWalk.lessonRows(activity).first().performClick()
        StudyWalk.startLesson(activity)
        return activity
    }

    @Test
    fun theGrammarQuestionsGiveRightAndWrongFeedbackAndMoveOn() {
        val answers = playAlternating(openGrammarLesson("0932001202"))
        println("S12 grammar: $answers")
        check(answers)
        // the other screens (missing word with or without a picture, arrange, which of the two
        // classify screens) are drawn at random
        assertTrue(answers.map { it.screen.removeSuffix("2") }.containsAll(listOf("ClassifyWordFragment", "SortWordFragment",
                "ChoseRightWordMeaningFragment", "TrueFalseFragment", "ChoiceCorrectGrammarFragment")))
    }

    /** The word typed with a letter after it is not the word. */
    @Test
    fun aWordTypedWithALetterAfterItIsJudgedWrong() {
        val activity = StudyWalk.openLesson("0932001204")
        val word = Gson().fromJson(server.study.content.getAsJsonArray("vocabulary1").first(), ItemLesson::class.java)
        find<LearningFragment>(activity)!!.showLearnAlt(QuestionLearn(word, 6))
        idle(500)
        val player = LessonPlayer(activity)
        player.play(right = { false }, limit = 1)
        assertEquals(listOf(LessonPlayer.Answer("ListenTypingFragment", false, false)), player.answers)
    }

    /** The lesson draws one of the two classify screens: its question, answered right on each, is judged right. */
    @Test
    fun aClassifyWordsQuestionAnsweredRightIsJudgedRightOnBothScreens() {
        val activity = openGrammarLesson("0932001203")
        val lesson = find<LearningFragment>(activity)!!
        val player = LessonPlayer(activity)
        player.play(until = { player.current()?.javaClass?.simpleName?.startsWith("ClassifyWordFragment") == true })
        val question = LessonPlayer.arg<QuestionClassifyWords>(player.current()!!)!!
        val drawn = player.answers.size

        // the two-group question of the first screen is the lesson's first two groups
        lesson.showClassifyWords(QuestionClassifyWords(ArrayList(question.vocabularies.take(2)), 39))
        idle(500)
        player.play(limit = 1)
        lesson.showClassifyWordsAlt(question)
        idle(500)
        player.play(limit = 1)
        assertEquals(listOf(LessonPlayer.Answer("ClassifyWordFragment", true, true), LessonPlayer.Answer("ClassifyWordFragment2", true, true)),
                player.answers.drop(drawn))
    }
}

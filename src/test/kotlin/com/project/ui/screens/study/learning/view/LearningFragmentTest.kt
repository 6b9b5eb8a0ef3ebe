package com.project.ui.screens.study.learning.view

import android.Manifest
import android.support.v4.app.FragmentActivity
import com.project.BackendTest
import com.project.ui.customview.CompleteDialog
import com.project.ui.screens.study.StudyWalk
import com.project.ui.screens.study.StudyWalk.find
import com.project.BackendTest.Companion.idle
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.study

/** Jobs S6, S7, S8: a lesson of each kind played from the program's start to its completion dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LearningFragmentTest : BackendTest() {

    /** The lesson result the server stored for the learner: kind and body. */
    private fun stored(phone: String, kind: String) = server.study.results[server.account(phone)!!.userId].orEmpty()
            .filter { it.first == kind }.map { it.second }

    private fun playToCompletion(activity: FragmentActivity): LessonPlayer {
        val player = LessonPlayer(activity)
        player.play(until = { find<CompleteDialog>(activity) != null })
        BackendTest.await { find<CompleteDialog>(activity) != null }
        return player
    }

    @Test
    fun aVocabularyLessonIsPlayedStepByStepToItsEndAndItsMarkStored() {
        val phone = "0932000601"
        val activity = StudyWalk.openLesson(phone)
        val player = playToCompletion(activity)

        // the four steps: word cards, then the words, the mixed and the lesson questions
        assertTrue(player.answers.size >= 12)
        assertTrue(player.answers.toString(), player.answers.all { it.feedbackRight != false })
        settleCalls()
        val result = stored(phone, "vocabulary").single()
        assertEquals("lesson-1-1", result.get("lessonId").asString)
        assertEquals(10f, result.get("mark").asFloat, 0.01f)
        assertEquals(0, result.getAsJsonArray("falseVocabularyIds").size())
    }

    @Test
    fun aUnitsGrammarIsPractisedToItsEndAndItsMarkStored() {
        val phone = "0932000701"
        val activity = StudyWalk.openStudy(phone)
        StudyWalk.openEntry(activity, "Unit 1", R.id.goToGrammar)
        StudyWalk.lessonRows(activity).first().performClick()
        StudyWalk.startLesson(activity)
        val answers = playToCompletion(activity).answers

        settleCalls()
        val result = stored(phone, "grammar").single()
        assertEquals("lesson-1-2", result.get("lessonId").asString)
        // the mark out of 10 is the share of answers the screens judged right (the player may miss
        // on a screen drawn at random)
        val judged = answers.filter { it.feedbackRight != null }
        assertEquals(answers.toString(), 10f * judged.count { it.feedbackRight == true } / judged.size, result.get("mark").asFloat, 0.01f)
    }

    @Test
    fun wordsAndSentencesAreRecordedAndScoredBySpeech() {
        val phone = "0932000801"
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = StudyWalk.openStudy(phone)
        StudyWalk.openEntry(activity, "Unit 1", R.id.goToPronunciation)
        StudyWalk.lessonRows(activity).first().performClick()
        StudyWalk.startLesson(activity)
        val player = playToCompletion(activity)

        assertEquals(listOf("AudioRecordingFragment", "AudioRecognitionFragment"), player.answers.map { it.screen }.distinct())
        // each recording screen left has released its recognizer
        assertTrue(player.recognizers.dropLast(1).all { shadowOf(it).isDestroyed })
        settleCalls()
        val result = stored(phone, "pronunciation").single()
        assertEquals("lesson-1-1", result.get("lessonId").asString)
        assertEquals(0, result.getAsJsonArray("falseVocabularyIds").size())
    }
}

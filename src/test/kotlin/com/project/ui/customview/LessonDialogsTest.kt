/*
 * Opens a word lesson through StudyWalk and works through its dialogs: the back button's
 * ConfirmQuitDialog, the help on a question, and the comment dialog for the word asked. Help and
 * comments are reached from an answered question, so those tests first use answerTheFirstQuestion
 * to leave the word cards and answer the first picture question. Expected texts are built from the
 * server's vocabulary1 content, so the checks follow whatever content the server holds. After each
 * click the test idles before using find, with 500 ms where a screen change has to finish.
 */
package com.project.ui.customview

import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.project.BackendTest
import com.project.ui.screens.study.StudyWalk
import com.project.ui.screens.study.StudyWalk.find
import com.project.ui.screens.study.StudyWalk.rows
import com.project.ui.screens.study.StudyWalk.texts
import com.project.ui.screens.study.chooserightimage.view.ChooseRightImageFragment
import com.project.ui.screens.study.home.view.StudyHomeFragment
import com.project.ui.screens.study.home.view.grammar.view.GrammarFragment
import com.google.gson.Gson
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.project.ui.screens.study.learning.models.QuestionWord
import com.project.ui.screens.study.learning.view.LearningFragment
import com.project.ui.screens.study.learning.view.LessonPlayer
import com.project.ui.screens.study.learning.view.description.DescriptionFragment2
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.study

/** Jobs S9-S11 inside a word lesson: quitting it, a question's help and the comments on its word. */
@RunWith(RobolectricTestRunner::class)
class LessonDialogsTest : BackendTest() {

    /** S9: the lesson's back button asks first; cancelling stays, quitting leaves the lesson for the study screens. */
    @Test
    fun quittingALessonAsksFirstAndThenLeavesIt() {
        val activity = StudyWalk.openLesson("0931000009")
        activity.findViewById<View>(R.id.btnBack).performClick()
        BackendTest.idle()
        // Cancelling must only close the dialog; the learning fragment is still found afterwards.
        val ask = find<ConfirmQuitDialog>(activity)!!
        ask.view!!.findViewById<View>(R.id.btnCancel).performClick()
        BackendTest.idle()
        assertNull(find<ConfirmQuitDialog>(activity))
        assertNotNull(find<LearningFragment>(activity))

        activity.findViewById<View>(R.id.btnBack).performClick()
        BackendTest.idle()
        find<ConfirmQuitDialog>(activity)!!.view!!.findViewById<View>(R.id.btnQuit).performClick()
        // The longer idle lets the fragment change after quitting finish before the checks run.
        BackendTest.idle(500)
        assertNull(find<ConfirmQuitDialog>(activity))
        assertNull(find<LearningFragment>(activity))
        // Either study screen is accepted as the place the lesson returns to.
        assertTrue(find<GrammarFragment>(activity) != null || find<StudyHomeFragment>(activity) != null)
    }

    /** S10: after answering a question, its help explains the word asked. */
    @Test
    fun aQuestionsHelpExplainsTheWordAsked() {
        val activity = StudyWalk.openLesson("0931000010")
        val question = answerTheFirstQuestion(activity)
        question.view!!.findViewById<View>(R.id.btnHelp).performClick()
        BackendTest.idle()
        val title = find<HelpDialogFragment>(activity)!!.view!!.findViewById<TextView>(R.id.txtTitleHelp).text.toString()
        // Only entries of lesson-1-1 are kept. Each one becomes the line "vocabulary
        // pronunciation: explain", and the trimmed help title must equal one of these lines.
        val lines = server.study.content.getAsJsonArray("vocabulary1").map { it.asJsonObject }
                .filter { it.get("lessonId").asString == "lesson-1-1" }
                .map { "${it.get("vocabulary").asString} ${it.get("pronunciation").asString}: ${it.get("explain").asString}" }
        // The title is the failure message, so a mismatch shows the title that was actually shown.
        assertTrue(title, title.trim() in lines)
    }

    /** S10: help on a checked word-completion question explains its word. */
    @Test
    fun helpOnACheckedWordCompletionExplainsTheWord() {
        val activity = StudyWalk.openLesson("0931000012")
        // Each vocabulary1 entry is parsed into an ItemLesson so it can be handed to the learning
        // fragment directly.
        val words = server.study.content.getAsJsonArray("vocabulary1").map { Gson().fromJson(it, ItemLesson::class.java) }
        // The first word is the one asked, and entries 1 to 3 are passed as its other words, since
        // subList's end is exclusive.
        find<LearningFragment>(activity)!!.showWordComplete(QuestionWord(words[0], ArrayList(words.subList(1, 4)), 20))
        BackendTest.idle(500)
        val player = LessonPlayer(activity)
        val question = player.current()!!
        // The question is answered before its help is opened, so the help is read on a checked
        // question.
        player.answer(question, false)
        question.view!!.findViewById<View>(R.id.btnHelp).performClick()
        BackendTest.idle()
        val title = find<HelpDialogFragment>(activity)!!.view!!.findViewById<TextView>(R.id.txtTitleHelp).text.toString()
        // The title must start with the word and contain its explanation somewhere.
        assertTrue(title, title.trim().startsWith(words[0].vocabulary) && words[0].explain in title)
    }

    /** S11: the comments on the word asked: a comment posted shows in the list and is kept by the server. */
    @Test
    fun aCommentPostedOnTheWordShowsInItsList() {
        val activity = StudyWalk.openLesson("0931000011")
        val question = answerTheFirstQuestion(activity)
        question.view!!.findViewById<View>(R.id.btnComment).performClick()
        // the dialog's list has loaded before the learner writes
        settleCalls()
        val comments = find<CommentDialog>(activity)!!.view!!
        val word = comments.findViewById<TextView>(R.id.txtTitleHelp).text.toString()
        // The spaces around the text are expected to be gone in both the list and the server,
        // which each hold "Nhớ: word" without them.
        comments.findViewById<EditText>(R.id.edtComment).setText("  Nhớ: $word  ")
        comments.findViewById<View>(R.id.btnSend).performClick()
        // The wait ends on the first row, and the exact comparison below then also rules out any
        // extra row.
        await { rows(comments.findViewById(R.id.rvComment)).isNotEmpty() }

        assertEquals(listOf(listOf("Learner 0931000011", "Nhớ: $word")), rows(comments.findViewById(R.id.rvComment)).map { texts(it) })
        // The input box is expected to be empty again after a send.
        assertEquals("", comments.findViewById<EditText>(R.id.edtComment).text.toString())
        // The word's id is looked up by the title text, so the comment is checked under that
        // word's entry on the server.
        val wordId = server.study.content.getAsJsonArray("vocabulary1").map { it.asJsonObject }
                .first { it.get("vocabulary").asString == word }.get("vocabularyId").asString
        assertEquals(listOf("Nhớ: $word"), server.study.comments[wordId]!!.map { it["comment"] })
    }

    /** Leaves the word cards (swiped to the last, then next) and answers the first question by its first picture. */
    private fun answerTheFirstQuestion(activity: FragmentActivity): ChooseRightImageFragment {
        // A lesson opens on the word cards; the pager is moved to its last page before
        // nextQuestion is tapped.
        val cards = find<DescriptionFragment2>(activity)!!.view!!
        val pager = cards.findViewById<ViewPager>(R.id.listDescription)
        pager.currentItem = pager.adapter!!.count - 1
        BackendTest.idle()
        cards.findViewById<View>(R.id.nextQuestion).performClick()
        BackendTest.idle(500)
        val question = find<ChooseRightImageFragment>(activity)!!
        // The first picture is picked whatever its answer, and then the choice is checked.
        rows(question.view!!.findViewById(R.id.listImageQuestion)).first().performClick()
        BackendTest.idle()
        question.view!!.findViewById<View>(R.id.btnCheckImage).performClick()
        BackendTest.idle(500)
        return question
    }
}

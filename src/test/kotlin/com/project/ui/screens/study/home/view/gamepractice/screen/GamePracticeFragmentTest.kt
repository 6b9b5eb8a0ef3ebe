/*
 * Checks the lesson overview that GamePracticeFragment shows for a grade-6 learner who has one
 * friend with a stored result on the lesson. The friend's account, the friendship and the result
 * are put into the stub server before the lesson is opened. The test then waits for the word and
 * friend lists and compares their texts.
 */
package com.project.ui.screens.study.home.view.gamepractice.screen

import android.widget.TextView
import com.google.gson.JsonParser
import com.project.BackendTest
import com.project.text.md5
import com.project.ui.screens.study.StudyWalk
import com.project.ui.screens.study.StudyWalk.find
import com.project.ui.screens.study.StudyWalk.rows
import com.project.ui.screens.study.StudyWalk.texts
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.profile
import stubserver.study

/** Job S5: a lesson's overview shows its words, their example sentences and the friends' marks on it. */
@RunWith(RobolectricTestRunner::class)
class GamePracticeFragmentTest : BackendTest() {

    @Test
    fun theLessonOverviewShowsItsWordsSentencesAndFriendsMarks() {
        // Reuses the account if the server already holds it, otherwise adds it.
        val friend = server.account("0931000105") ?: server.addAccount("0931000105", "Lan", "secret".md5())
        val activity = StudyWalk.openStudy("0931000005")
        // This call comes after openStudy because openStudy creates the learner's account, and
        // before that server.account would give null.
        server.profile.makeFriends(server.account("0931000005")!!.userId, friend.userId)
        // What the friend's app sent when she finished the lesson.
        server.study.record(friend.userId, "vocabulary", JsonParser().parse("""{"lessonId": "lesson-1-1",
            "successVocabularyIds": ["lesson-1-1-w1"], "falseVocabularyIds": [], "type": 1, "mark": 8.0}""").asJsonObject)

        StudyWalk.openEntry(activity, "Unit 1", R.id.goToGame)
        StudyWalk.lessonRows(activity).first().performClick()
        BackendTest.idle(500)
        val overview = find<GamePracticeFragment>(activity)!!.view!!
        // The lesson is expected to list five words, and the friend row appears only once the
        // friend's result has loaded.
        await { rows(overview.findViewById(R.id.rclWordOnLesson)).size == 5 && rows(overview.findViewById(R.id.rclFriend)).isNotEmpty() }

        assertEquals("Unit 1 > Lesson 1", overview.findViewById<TextView>(R.id.txtTopicNumber).text.toString())
        assertEquals("Family members", overview.findViewById<TextView>(R.id.txtTopicName).text.toString())
        assertEquals(listOf("mother", "/ˈmʌðə(r)/", "mẹ"), texts(rows(overview.findViewById(R.id.rclWordOnLesson)).first()))
        assertEquals(listOf("This is my mother."), texts(rows(overview.findViewById(R.id.rclSentence)).first()))
        // The mark 8.0 recorded above is shown as 8/10.
        assertEquals(listOf(listOf("Lan", "8/10")), rows(overview.findViewById(R.id.rclFriend)).map { texts(it) })
    }
}

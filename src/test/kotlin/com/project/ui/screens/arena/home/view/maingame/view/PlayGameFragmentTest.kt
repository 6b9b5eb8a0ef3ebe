/*
 * Plays a two-question game between a host ArenaPlayer and the learner. The learner joins by code
 * and readies, the host starts over its socket, and the game screen follows the start screen. On
 * question 1 the host submits 70 and the learner taps the row holding the server's trueAnswer. On
 * question 2 the host submits 40 and the learner lets the 20 s timer run out. The result dialog
 * must show both scores, and its review opens one page per question.
 */
package com.project.ui.screens.arena.home.view.maingame.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.project.ui.customview.ArenaResultDialog
import com.project.ui.screens.arena.ArenaPlayer
import com.project.ui.screens.arena.ArenaTest
import com.project.ui.screens.arena.home.view.result_arena.view.ResultArenaFragment
import com.project.ui.screens.arena.home.view.startgame.StartGameFirstFragment
import com.project.ui.screens.study.chooserightanswer.ChooseRightAnswerFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.arena

/** Job R6: an arena game played from the waiting room to the result dialog. */
@RunWith(RobolectricTestRunner::class)
class PlayGameFragmentTest : ArenaTest() {

    /**
     * The current question lives as a child fragment in frameArena; the cast fails if anything
     * else is there.
     */
    private fun question(game: PlayGameFragment) =
            game.childFragmentManager.findFragmentById(R.id.frameArena) as ChooseRightAnswerFragment

    @Test
    fun aGameIsPlayedToTheResultWithTheOpponentsScore() {
        ArenaPlayer("0935000161", "Host R6").use { host ->
            val created = host.createRoom(numberQuestion = 2, questionTime = 20)
            val roomId = created["arenaRoomId"].asString
            val room = server.arena.rooms.getValue(roomId)
            val activity = launchHome("0935000061")
            openArena(activity, R.id.lnGoIntoRoom)
            enterRoomCode(activity, created["codeName"].asString)
            // The ready title on the waiting screen marks a completed join.
            await { activity.getString(R.string.title_already) in texts(activity) }

            // For a guest this id is the ready button. Waiting for OTHER_READY makes sure the host
            // only starts after the server has relayed the ready.
            activity.findViewById<View>(R.id.btnAddFriend).performClick()
            host.next("OTHER_READY")
            host.start(roomId)
            awaitIdling { screen(activity) is StartGameFirstFragment }
            // 3.5 s of idling is given between the start screen and the game screen.
            idle(3500)
            awaitIdling { screen(activity) is PlayGameFragment }
            val game = screen(activity) as PlayGameFragment

            // Question 1: the host scores 70, the learner taps the right answer.
            host.submit(roomId, 0, 70)
            // The host's score and name are shown on the left side.
            await { game.view!!.findViewById<TextView>(R.id.tvScoreLeft).text == "70" }
            assertEquals("Host R6", game.view!!.findViewById<TextView>(R.id.tvNameLeft).text)
            idle(2000)
            val answers = question(game).view!!.findViewById<RecyclerView>(R.id.listAnswer)
            // The expected answer comes from the server's stored questions, at index 0 for
            // question 1.
            val rightAnswer = room.questions[0]["trueAnswer"].asString
            // The row is chosen by matching text rather than by position; first throws if no row
            // matches.
            val right = (0 until answers.adapter!!.itemCount).first { row ->
                rowText(answers, row) == rightAnswer
            }
            tapRow(answers, right)
            // "2/2" shows that the second of two questions is up.
            awaitIdling { texts(activity).any { "2/2" in it } }
            // room.current counts questions from 0, so 1 means the second question.
            assertEquals(1, room.current)

            // Question 2: the host scores 40, the learner lets the time run out.
            host.submit(roomId, 1, 40)
            // 21 s is longer than the 20 s question time, so the learner's time runs out.
            idle(21_000)
            awaitIdling { dialogs(activity).any { it is ArenaResultDialog } }
            // The learner's result is the one whose userId is not the host's.
            val learner = room.result!!.first { it["userId"] != host.userId }
            val shown = dialog<ArenaResultDialog>(activity).view!!.let { texts(it) }
            // 110 is the host's total, 70 plus 40.
            assertTrue(shown.toString(), "110 điểm" in shown && "Host R6" in shown)
            assertTrue(shown.toString(), "${learner["score"]} điểm" in shown)
            // The learner scored above zero on the question answered right.
            assertTrue(learner["score"] as Int > 0)

            // The result's review: the questions played, one page each.
            dialog<ArenaResultDialog>(activity).view!!.findViewById<View>(R.id.btnViewResult).performClick()
            awaitIdling { screen(activity) is ResultArenaFragment }
            // Two index entries, one for each of the room's two questions.
            assertEquals(2, (screen(activity)!!.view!!.findViewById<RecyclerView>(R.id.listIndex).adapter!!.itemCount))
        }
    }

    /**
     * Lays the list out like tapRow when needed, then reads the answer text of the row.
     */
    private fun rowText(list: RecyclerView, row: Int): String {
        if (list.findViewHolderForAdapterPosition(row) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
        }
        return list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<TextView>(R.id.itemQuestion).text.toString()
    }
}

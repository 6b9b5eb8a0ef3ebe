/*
 * Two waiting-room tests in which the learner hosts a room made through the form, and a guest
 * ArenaPlayer acts over REST and socket. The first checks that the guest's join and ready reach
 * the host's screen. The host's start then sends START_ARENA with the questions to the guest and
 * moves both the server room and the screen on. The second opens the guest's detail from the
 * second seat to send a friend request and then to kick the guest. It then cancels the room,
 * checking each effect on the server.
 */
package com.project.ui.screens.arena.home.view.prepare.contract

import android.view.View
import com.project.ui.customview.UserDetailDialog
import com.project.ui.screens.arena.ArenaPlayer
import com.project.ui.screens.arena.ArenaTest
import com.project.ui.screens.arena.home.view.startgame.StartGameFirstFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.arena
import stubserver.courses

/** Job R5: the waiting room: a player joins and readies, the host starts. */
@RunWith(RobolectricTestRunner::class)
class PrepareArenaFragmentTest : ArenaTest() {

    @Test
    fun aSecondPlayerJoinsAndReadiesAndTheHostStarts() {
        val activity = launchHome("0935000041")
        createRoom(activity)
        val room = server.arena.rooms.values.single()
        // With only the host in the room, the invite label shows.
        assertTrue(texts(activity).toString(), activity.getString(R.string.invite_players) in texts(activity))

        ArenaPlayer("0935000141", "Guest R5").use { guest ->
            guest.join(room.arenaRoomId)
            await { "Guest R5" in texts(activity) }
            guest.ready(room.arenaRoomId)
            // The start label appears only after the guest's ready has reached the host.
            await { activity.getString(R.string.start_game) in texts(activity) }
            assertTrue(texts(activity).toString(), activity.getString(R.string.title_user_ready, "Guest R5") in texts(activity))

            // After the guest is ready, this id acts as the host's start button.
            activity.findViewById<View>(R.id.btnAddFriend).performClick()
            val started = guest.next("START_ARENA")
            // 5 questions, matching ArenaTest.createRoom's 5-question package.
            assertEquals(5, started["data"].asJsonArray.size())
            await { screen(activity) is StartGameFirstFragment }
            // The server marks the started room with status 1.
            assertEquals(1, room.status)
        }
    }

    @Test
    fun theHostOpensAPlayersDetailAsksThemAsFriendKicksThemAndCancelsTheRoom() {
        val activity = launchHome("0935000042")
        val prepare = createRoom(activity)
        val room = server.arena.rooms.values.single()
        ArenaPlayer("0935000142", "Guest R5b").use { guest ->
            guest.join(room.arenaRoomId)
            await { "Guest R5b" in texts(activity) }

            // The detail dialog is opened fresh for each action.
            fun openDetail(): UserDetailDialog {
                // ivUser2 is the second seat, where the guest sits.
                prepare.view!!.findViewById<View>(R.id.ivUser2).performClick()
                awaitIdling { dialogs(activity).any { it is UserDetailDialog } }
                return dialog(activity)
            }
            openDetail().view!!.findViewById<View>(R.id.btnAddFriend).performClick()
            await { ShadowToast.getTextOfLatestToast() == "Đã gửi lời mời kết bạn" }
            // The request is stored under the guest's id and keyed by the host's id, so it goes
            // from host to guest.
            assertTrue(server.courses.friendRequests[guest.userId]?.containsKey(server.account("0935000042")!!.userId) == true)

            idle(1500)
            openDetail().view!!.findViewById<View>(R.id.btnKickOff).performClick()
            // The KICK_OUT event names the kicked player in fromId.
            assertEquals(guest.userId, guest.next("KICK_OUT")["fromId"].asString)
            awaitIdling { "Guest R5b" !in texts(activity) }
            // Only the host remains in the server's room.
            assertEquals(1, room.players.size)

            prepare.view!!.findViewById<View>(R.id.btnHuy).performClick()
            awaitIdling { screen(activity) !is PrepareArenaFragment }
            // Cancelling removes the room from the server entirely.
            assertFalse(server.arena.rooms.containsKey(room.arenaRoomId))
        }
    }
}

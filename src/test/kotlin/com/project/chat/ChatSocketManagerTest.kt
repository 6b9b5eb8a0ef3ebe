/*
 * Logs a learner into home, observes ArenaMsgViewModel's messages from that activity, and then has
 * a second player act on a room through the server. Each action should arrive as exactly one
 * message. Only the observer fills the list, so its order and size are exactly what the view model
 * emitted.
 */
package com.project.chat

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import com.project.chat.msg.JoinRoomMsg
import com.project.chat.msg.MessageIO
import com.project.chat.msg.RoomEventMsg
import com.project.ui.screens.arena.ArenaPlayer
import com.project.ui.screens.arena.ArenaTest
import com.project.viewmodel.ArenaMsgViewModel
import com.project.viewmodel.ViewModelFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The real-time path: the arena server's messages reach ArenaMsgViewModel through ChatSocketManager and ChatReceiver. */
@RunWith(RobolectricTestRunner::class)
class ChatSocketManagerTest : ArenaTest() {

    @Test
    fun roomMessagesFromTheServerReachTheViewModelOnce() {
        val activity = launchHome("0935000091")
        val messages = mutableListOf<MessageIO>()
        ViewModelProviders.of(activity, ViewModelFactory()).get(ArenaMsgViewModel::class.java)
                .messages.observeForever(Observer { it?.let { message -> messages += message } })
        // Clearing right after subscribing drops anything the observer has already delivered, so
        // only messages caused by the room actions below are counted.
        messages.clear()
        val roomId = ArenaPlayer("0935000091", "", online = false).createRoom()["arenaRoomId"].asString

        ArenaPlayer("0935000191", "Guest chat").use { guest ->
            guest.join(roomId)
            await { messages.isNotEmpty() }
            guest.ready(roomId)
            guest.call("DELETE", "ums/v1/arena/room", mapOf("arenaRoomId" to roomId))
            // Three messages are expected: one for the join, one for ready and one for deleting
            // the room. Waiting for at least three and then idling gives any duplicate time to
            // arrive before the exact list is compared.
            await { messages.size >= 3 }
            idle()
        }

        assertEquals(listOf("ARENA_JOIN_ROOM", "ARENA_OTHER_READY", "ARENA_CANCEL"), messages.map { it.getMessageType() })
        assertEquals("Guest chat", (messages[0] as JoinRoomMsg).friend!!.userName)
        // messages[2] is the cancel, and its sender must be the guest's userId on the server.
        assertEquals(server.account("0935000191")!!.userId, (messages[2] as RoomEventMsg).fromId)
    }
}

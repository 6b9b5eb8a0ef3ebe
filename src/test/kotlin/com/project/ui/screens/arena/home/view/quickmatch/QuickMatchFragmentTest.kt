/*
 * Checks quick match both ways. When a room of the learner's grade is waiting, the learner is put
 * into it; the host's JOIN_ROOM event and the server's two players confirm this. When no room
 * waits, closing the not-found dialog leads to a room shared with the bot.
 */
package com.project.ui.screens.arena.home.view.quickmatch

import android.view.View
import com.project.AppStart
import com.project.ui.customview.NotFoundDialog
import com.project.ui.screens.arena.ArenaPlayer
import com.project.ui.screens.arena.ArenaTest
import com.project.ui.screens.arena.home.view.prepare.contract.PrepareArenaFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.arena

/** Job R1: quick match finds a waiting room, or after a second miss plays with the AI. */
@RunWith(RobolectricTestRunner::class)
class QuickMatchFragmentTest : ArenaTest() {

    @Test
    fun aQuickMatchJoinsAWaitingRoomOfTheLearnersGrade() {
        ArenaPlayer("0935000101", "Host R1").use { host ->
            val roomId = host.createRoom()["arenaRoomId"].asString
            val activity = launchHome("0935000001")
            openArena(activity, R.id.lnQuickmatch)

            await { screen(activity) is PrepareArenaFragment }
            idle()
            // The host's JOIN_ROOM data names the learner who matched.
            val joined = host.next("JOIN_ROOM")
            assertEquals(server.account("0935000001")!!.userId, joined["data"].asJsonObject["userId"].asString)
            assertEquals(2, server.arena.rooms.getValue(roomId).players.size)
            assertTrue(AppStart.describe(activity), "Host R1" in texts(activity))
        }
    }

    @Test
    fun twoMissesPlayWithTheAi() {
        // Grade 9 with all rooms cleared by freshArena, so the search finds nothing.
        val activity = launchHome("0935000002", grade = 9)
        openArena(activity, R.id.lnQuickmatch)

        await { dialogs(activity).any { it is NotFoundDialog } }
        // Closing the not-found dialog is what the test does before a room with the bot appears.
        dialog<NotFoundDialog>(activity).view!!.findViewById<View>(R.id.btnClose).performClick()
        idle(1000)

        await { screen(activity) is PrepareArenaFragment }
        idle()
        val shown = texts(activity)
        assertTrue(shown.toString(), "UPS Bot" in shown)
        // The start label shows at once, with no ready step from the bot.
        assertTrue(shown.toString(), activity.getString(R.string.start_game) in shown)
        val room = server.arena.rooms.values.single()
        // The bot's userId is "ai-" plus the room id, seated after the learner.
        assertEquals(listOf(server.account("0935000002")!!.userId, "ai-${room.arenaRoomId}"), room.players.map { it.userId })
    }
}

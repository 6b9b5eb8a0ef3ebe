/*
 * A host makes a room with 15-second questions. The learner's list of waiting rooms shows one row
 * naming the host. Tapping it joins the room, and the server then holds host and learner in that
 * order.
 */
package com.project.ui.screens.arena.home.view.listroom.view

import android.support.v7.widget.RecyclerView
import com.project.AppStart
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

/** Job R4: join a room from the list of waiting rooms. */
@RunWith(RobolectricTestRunner::class)
class RoomListFragmentTest : ArenaTest() {

    @Test
    fun theListShowsTheWaitingRoomsAndARowJoinsIt() {
        ArenaPlayer("0935000131", "Host R4").use { host ->
            val roomId = host.createRoom(questionTime = 15)["arenaRoomId"].asString
            val activity = launchHome("0935000031")
            openArena(activity, R.id.lnGoIntoRoom)
            activity.findViewById<android.view.View>(R.id.llChooseSystem).performClick()
            idle()
            assertTrue(AppStart.describe(activity), screen(activity) is RoomListFragment)

            val list = activity.findViewById<RecyclerView>(R.id.listRoom)
            // Exactly one row, since freshArena cleared all rooms and only the host's room exists.
            await { list.adapter?.itemCount == 1 }
            idle()
            val shown = texts(activity)
            assertTrue(shown.toString(), shown.any { "Host R4" in it })
            assertTrue(shown.toString(), shown.any { "15" in it })

            tapRow(list, 0)
            await { screen(activity) is PrepareArenaFragment }
            idle()
            // Host first because it created the room, learner second because it joined.
            assertEquals(listOf(host.userId, server.account("0935000031")!!.userId),
                    server.arena.rooms.getValue(roomId).players.map { it.userId })
            assertTrue(texts(activity).toString(), "Host R4" in texts(activity))
        }
    }
}

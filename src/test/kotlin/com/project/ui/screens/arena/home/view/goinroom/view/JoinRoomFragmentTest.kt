/*
 * A host ArenaPlayer makes a room over REST. The learner's join-by-code screen first refuses an
 * empty code with a toast and stays put. It then joins with the room's codeName, reaching the
 * waiting screen, and the host's socket confirms the join.
 */
package com.project.ui.screens.arena.home.view.goinroom.view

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
import org.robolectric.shadows.ShadowToast

/** Job R3: join a room by its code. */
@RunWith(RobolectricTestRunner::class)
class JoinRoomFragmentTest : ArenaTest() {

    @Test
    fun anEmptyCodeIsRefusedAndTheRoomsCodeJoinsIt() {
        // use disconnects the host's socket even when an assertion fails.
        ArenaPlayer("0935000121", "Host R3").use { host ->
            val code = host.createRoom()["codeName"].asString
            val activity = launchHome("0935000021")
            openArena(activity, R.id.lnGoIntoRoom)
            assertTrue(AppStart.describe(activity), screen(activity) is JoinRoomFragment)

            enterRoomCode(activity, "")
            // The toast text is compared literally.
            assertEquals("Bạn phải nhập ID phòng !", ShadowToast.getTextOfLatestToast())
            assertTrue(screen(activity) is JoinRoomFragment)

            enterRoomCode(activity, code)
            await { screen(activity) is PrepareArenaFragment }
            idle()
            // JOIN_ROOM carries the joining learner's userId inside its data object.
            assertEquals(server.account("0935000021")!!.userId, host.next("JOIN_ROOM")["data"].asJsonObject["userId"].asString)
            val shown = texts(activity)
            assertTrue(shown.toString(), "Host R3" in shown)
            assertTrue(shown.toString(), activity.getString(R.string.title_already) in shown)
        }
    }
}

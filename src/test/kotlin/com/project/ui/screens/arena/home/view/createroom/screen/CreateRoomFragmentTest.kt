/*
 * Fills the create-room form step by step from Home's arena screen. The create button must stay
 * disabled until content is picked. Once created, the test checks the room stored on the server
 * and the waiting screen's texts.
 */
package com.project.ui.screens.arena.home.view.createroom.screen

import android.view.View
import com.project.AppStart
import com.project.ui.screens.arena.ArenaTest
import com.project.ui.screens.arena.home.view.prepare.contract.PrepareArenaFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.arena

/** Job R2: create a room; the create button waits for a complete form. */
@RunWith(RobolectricTestRunner::class)
class CreateRoomFragmentTest : ArenaTest() {

    @Test
    fun anIncompleteFormKeepsCreateDisabledAndACreatedRoomOpensTheWaitingScreen() {
        val activity = launchHome("0935000011")
        openArena(activity, R.id.lnCreateRoom)
        val create = activity.findViewById<View>(R.id.btnCreateRoom)
        // Disabled as soon as the form opens, before any choice.
        assertFalse(create.isEnabled)

        pickOneVsOne(activity)
        pickOption(activity, R.id.layoutPackageQuestion, 1)
        pickOption(activity, R.id.layoutTime, 3)
        pickOption(activity, R.id.layoutTypeQuestion, 2)
        assertFalse("no content chosen yet", create.isEnabled)
        pickContent(activity)
        assertTrue(create.isEnabled)
        pickOption(activity, R.id.layoutBet, 2)

        create.performClick()
        await { screen(activity) is PrepareArenaFragment }
        idle()

        // single() relies on freshArena having emptied the rooms before the test.
        val room = server.arena.rooms.values.single()
        assertEquals(server.account("0935000011")!!.userId, room.ownerId)
        // The rows picked map to stored values as follows. The 1 vs 1 choice gives type 1, package
        // row 1 gives 10 questions, time row 3 gives 20 s and question-type row 2 gives type 3.
        // Grade 6 is launchHome's default, and bet row 2 gives 50.
        assertEquals(listOf(1, 10, 20, 3, 6, 50), listOf(room.arenaType, room.numberQuestion, room.questionTime,
                room.questionType, room.grade, room.arenaBets))
        assertEquals("unit-1", room.unitId)
        val shown = texts(activity)
        assertTrue(AppStart.describe(activity), activity.getString(R.string.status_createroom) in shown)
        // The code name sits inside a longer text, so a contains check is used.
        assertTrue(shown.toString(), shown.any { room.codeName in it })
    }
}

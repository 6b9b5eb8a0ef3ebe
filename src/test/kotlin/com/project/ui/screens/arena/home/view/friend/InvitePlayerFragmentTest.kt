/*
 * From the learner's new room, the host's invite button opens the invite screen. Inviting the
 * first friend row relabels it at once and brings the app back to the waiting screen.
 */
package com.project.ui.screens.arena.home.view.friend

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.project.AppStart
import com.project.ui.screens.arena.ArenaTest
import com.project.ui.screens.arena.home.view.prepare.contract.PrepareArenaFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job R8: the invite-players screen, opened by the host's "invite" button in a new room. */
@RunWith(RobolectricTestRunner::class)
class InvitePlayerFragmentTest : ArenaTest() {

    @Test
    fun theHostsInviteButtonOpensTheInviteScreenAndAnInviteGoesBack() {
        val activity = launchHome("0935000081")
        createRoom(activity)

        // On the host's waiting screen, this id is the invite button.
        activity.findViewById<View>(R.id.btnAddFriend).performClick()
        idle()
        assertTrue(AppStart.describe(activity), screen(activity) is InvitePlayerFragment)
        val list = activity.findViewById<RecyclerView>(R.id.listFriend)
        // The friend list must come back non-empty from the server.
        assertTrue(list.adapter!!.itemCount > 0)

        // Same forced layout as tapRow, because here a button inside the row is tapped, not the
        // row itself.
        if (list.findViewHolderForAdapterPosition(0) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
        }
        val invite = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.btnChallenge)
        invite.performClick()
        // The label is checked right after the click, before any idling.
        assertEquals("Đã mời", invite.text.toString())
        // The return to the waiting screen is only checked after 1000 ms of idling.
        idle(1000)
        assertTrue(AppStart.describe(activity), screen(activity) is PrepareArenaFragment)
    }
}

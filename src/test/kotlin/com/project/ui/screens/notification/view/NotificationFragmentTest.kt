/*
 * Creates two friend requests to the logged-in user and works through them on AddFriendFragment.
 * Accepting one from its row must drop it from the list and make the two friends on the server.
 * Deleting the other from FriendDetailDialog must clear the user's requests without adding a
 * friend. names reads the name text of each bound row, and every change is awaited because the
 * list updates only after the server answers.
 */
package com.project.ui.screens.notification.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.project.AppStart
import com.project.BackendTest
import com.project.Screens
import com.project.BackendTest.Companion.idle
import com.project.text.md5
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.screens.notification.view.getfriend.view.AddFriendFragment
import com.project.ui.screens.notification.view.getfriend.view.FriendDetailDialog
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.courses
import stubserver.profile

/** Job H12: friend requests: the list, accept one, deny one from its detail dialog. */
@RunWith(RobolectricTestRunner::class)
class NotificationFragmentTest : BackendTest() {

    @Test
    fun acceptingARequestShrinksTheListAndTheDetailDialogDeniesAnother() {
        AppStart.storeLogin("0938001201", "secret")
        val me = server.account("0938001201")!!.userId
        // Reuses the account if the server already has it and seeds it otherwise, so the test does
        // not depend on which accounts exist at the start.
        val an = (server.account("0938001202") ?: server.addAccount("0938001202", "An", "x".md5())).userId
        val binh = (server.account("0938001203") ?: server.addAccount("0938001203", "Binh", "x".md5())).userId
        server.courses.requestFriend(an, me)
        server.courses.requestFriend(binh, me)

        val home = AppStart.home(paid = false)
        Screens.openDrawerItem(home, R.id.itemMenuNotification)
        val list = Screens.shown<AddFriendFragment>(home)!!.view!!.findViewById<RecyclerView>(R.id.listNotificationAddFriend)
        // The requests load after the screen opens, so the rows are polled until both are bound.
        await { names(list).size == 2 }
        // The request made last is listed first, so row 0 holds the second requester and row 1 the
        // first.
        assertTrue(names(list).toString(), names(list)[0].startsWith("Binh") && names(list)[1].startsWith("An"))

        // Accept An: the list shrinks and the two are friends.
        Screens.rows(list)[1].findViewById<View>(R.id.acceptAddFriend).performClick()
        await { names(list).size == 1 }
        assertTrue(names(list)[0].startsWith("Binh"))
        // The friendship must be recorded in both directions.
        assertTrue(an in server.profile.friendsOf(me) && me in server.profile.friendsOf(an))

        // Binh's detail dialog, then delete: the request is denied.
        Screens.rows(list)[0].findViewById<View>(R.id.lnDetailAccept).performClick()
        idle()
        // The detail dialog is looked up through Screens.shown after idle, like the other screens.
        val dialog = Screens.shown<FriendDetailDialog>(home)!!.view!!
        assertEquals("Binh", dialog.findViewById<TextView>(R.id.txtUserName).text.toString())
        dialog.findViewById<View>(R.id.btnDetete).performClick()
        await { names(list).isEmpty() }
        // The user's request list is empty afterwards, so delete denied the request on the server
        // instead of only hiding the row.
        assertTrue(server.courses.friendRequests[me].orEmpty().isEmpty())
        // Denying must not create a friendship.
        assertFalse(binh in server.profile.friendsOf(me))
    }

    /**
     * Reads notifyName from each row that Screens.rows returns, in list order.
     */
    private fun names(list: RecyclerView) =
            Screens.rows(list).map { it.findViewById<TextView>(R.id.notifyName).text.toString() }
}

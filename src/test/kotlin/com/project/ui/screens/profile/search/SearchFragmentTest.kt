/*
 * Finds a second learner by name from the friends tab's search box and opens their detail dialog
 * from the result. It then sends a friend request, which must land in the stub server's requests.
 */
package com.project.ui.screens.profile.search

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.project.BackendTest
import com.project.ui.screens.profile.ProfileWalk.account
import com.project.ui.screens.profile.ProfileWalk.dialog
import com.project.ui.screens.profile.ProfileWalk.home
import com.project.ui.screens.profile.ProfileWalk.list
import com.project.ui.screens.profile.ProfileWalk.openProfile
import com.project.ui.screens.profile.ProfileWalk.row
import com.project.ui.screens.profile.ProfileWalk.screen
import com.project.ui.screens.profile.ProfileWalk.server
import com.project.ui.screens.profile.ProfileWalk.texts
import com.project.ui.screens.profile.search.dialog.UserDetailDialog
import com.wes.ups.R
import com.project.ui.screens.profile.friends.model.ItemFriend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.courses

/** Job P10: search users from the friends tab and send one a friend request. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SearchFragmentTest : BackendTest() {

    @Test
    fun aFoundUserIsSentAFriendRequest() {
        val me = account("0936000110", "Learner P10")
        val other = account("0936000120", "Zed Searched P10")
        val activity = home(me)
        openProfile(activity).view!!.findViewById<View>(R.id.tabFriend).performClick()
        // The friends tab must hold at least one row before row 0, which holds the search box, can
        // be scrolled to and clicked.
        BackendTest.await { (list(activity).adapter?.itemCount ?: 0) > 0 }

        row(list(activity), 0).findViewById<View>(R.id.layoutSearch).performClick()
        BackendTest.await { screen(activity) is SearchFragment }
        activity.findViewById<EditText>(R.id.searchBar).setText("zed searched")
        val results = activity.findViewById<RecyclerView>(R.id.listSearchResult)
        // Only one user matches the lower-case query, so the results show exactly that user's name
        // and level.
        BackendTest.await { texts(results) == listOf("Zed Searched P10", "Level 1") }

        results.getChildAt(0).findViewById<View>(R.id.friend).performClick()
        // dialog waits until a UserDetailDialog is among the activity's fragments.
        val detail = dialog<UserDetailDialog>(activity)
        assertTrue("Zed Searched P10" in texts(detail.view!!))
        // the user shown is kept when the dialog's arguments are saved
        assertEquals(other.userId, BackendTest.parcelled(detail.arguments!!).getParcelable<ItemFriend>("key.user")!!.userId)
        // The dialog's add button sends the request, and the toast is awaited because the answer
        // arrives asynchronously.
        detail.view!!.findViewById<View>(R.id.btnAddFriend).performClick()
        BackendTest.await { ShadowToast.getTextOfLatestToast() == "Đã gửi lời mời kết bạn" }
        // Requests are kept under the receiver's id, then the sender's.
        assertTrue(server.courses.friendRequests[other.userId]?.containsKey(me.userId) == true)
    }
}

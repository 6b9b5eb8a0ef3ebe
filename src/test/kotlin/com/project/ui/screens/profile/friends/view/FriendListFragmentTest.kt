/*
 * Makes two friends for a learner on the stub server and opens the full friend list from the
 * friends tab's view-all link. It then checks that a search keeps only the matching friend.
 */
package com.project.ui.screens.profile.friends.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.project.BackendTest
import com.project.ui.screens.profile.ProfileWalk.account
import com.project.ui.screens.profile.ProfileWalk.home
import com.project.BackendTest.Companion.idle
import com.project.ui.screens.profile.ProfileWalk.list
import com.project.ui.screens.profile.ProfileWalk.openProfile
import com.project.ui.screens.profile.ProfileWalk.row
import com.project.ui.screens.profile.ProfileWalk.screen
import com.project.ui.screens.profile.ProfileWalk.server
import com.project.ui.screens.profile.ProfileWalk.texts
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.profile

/** Job P9: all friends, from the friends tab's "view all", and the search that narrows them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FriendListFragmentTest : BackendTest() {

    @Test
    fun theSearchNarrowsTheFriends() {
        val me = account("0936000109", "Learner P9")
        server.profile.makeFriends(me.userId, account("0936000119", "Anh P9").userId)
        server.profile.makeFriends(me.userId, account("0936000129", "Binh P9").userId)
        val activity = home(me)
        openProfile(activity).view!!.findViewById<View>(R.id.tabFriend).performClick()
        // Row 0 of the friends tab holds the friends block and its view-all link. Waiting for one
        // name makes sure that block has loaded.
        BackendTest.await { "Binh P9" in texts(row(list(activity), 0)) }

        row(list(activity), 0).findViewById<View>(R.id.viewAll).performClick()
        BackendTest.await { screen(activity) is FriendListFragment }
        val friends = activity.findViewById<RecyclerView>(R.id.listFriend)
        BackendTest.await { texts(friends).containsAll(listOf("Anh P9", "Binh P9")) }

        // The lower-case query must still match Binh P9, so the search is expected to ignore case.
        activity.findViewById<EditText>(R.id.searchBar).setText("binh")
        activity.findViewById<View>(R.id.imgSearch).performClick()
        // Waiting for Anh P9 to disappear, rather than for Binh P9, shows the list was narrowed
        // and not merely left unchanged.
        BackendTest.await { "Anh P9" !in texts(friends) }
        idle()
        // Keeping only texts ending in P9 leaves out the other texts in the list.
        assertEquals(listOf("Binh P9"), texts(friends).filter { it.endsWith("P9") })
    }
}

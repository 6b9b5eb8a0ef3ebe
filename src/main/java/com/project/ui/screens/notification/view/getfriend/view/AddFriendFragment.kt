/*
 * Shows pending friend requests in a list and lets the user accept or deny each one, either from a
 * row or from a detail dialog. The adapter reports row actions and taps through two callbacks. A
 * tap opens FriendDetailDialog targeted back at this fragment, and the dialog's result comes back
 * in onActivityResult. Every accept or deny goes through acceptFriend, whose success refetches the
 * whole list.
 */
package com.project.ui.screens.notification.view.getfriend.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import com.base.fragment.BaseFragment
import com.wes.ups.R

class AddFriendFragment : BaseFragment() {
    companion object {
    }

    override fun getLayoutId(): Int = R.layout.fragment_notification_add_friend
    private lateinit var adapter: FriendRequestAdapter


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first callback gets a user id and an accept flag from a row; the second gets the
        // value handed to FriendDetailDialog.newInstance.
        adapter = FriendRequestAdapter({ userId, isAccepted ->
            acceptFriend(userId, isAccepted)
        }, {
            FriendDetailDialog.newInstance(it)
                    .apply {
                        // Request code 324 must match the branch in onActivityResult, otherwise
                        // the dialog's add or delete result is ignored.
                        setTargetFragment(this@AddFriendFragment, 324)
                        show(this@AddFriendFragment.fragmentManager, "")
                    }
        })
        requireView().findViewById<RecyclerView>(R.id.listNotificationAddFriend)
                .layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.listNotificationAddFriend)
                .adapter = adapter
        // Runs only after the adapter is assigned, because the response callback writes into the
        // lateinit adapter.
        loadFriendRequests()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled dialog results are dropped before the request code is checked.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            324 -> {
                // The dialog's add button accepts the request for the id in the extras, its delete
                // button denies it; a missing id is sent as an empty string.
                when (data?.action) {
                    "action.add.friend" -> acceptFriend(data?.extras?.getString("key.grades.friend") ?: "", true)
                    "action.detele" -> acceptFriend(data?.extras?.getString("key.grades.friend") ?: "", false)
                }
            }
        }
    }

    private fun loadFriendRequests() {
        api?.getListMakeFriendRequest("", { _, err ->
            Log.e("Error", err.requestId)
        }, { _, response ->
            val data = response.data
            // A null data field empties the list instead of leaving stale rows on screen.
            if (data != null) {
                adapter.setItems(data)
            } else {
                adapter.clearItems()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun acceptFriend(userId: String, isAccepted: Boolean) {
        // On success the list is fetched again, so the handled request leaves the screen; on error
        // only the request id is logged and the list stays as it was.
        api?.acceptFriend("", userId, isAccepted, { _, err ->
            Log.e("Error", err.requestId)
        }, { _, response ->
            loadFriendRequests()
        })
    }
}

/*
 * Tracks the players in an arena room as a list of slots, where a slot with an empty userId is
 * free, and decides whether the host must wait or may start the game. Join, leave, ready and
 * remove events change the slot objects in place and then reassign the list so observers refresh.
 * Whether this user is the host comes from checkIsHost, which compares currentUser with the stored
 * user id.
 */
package com.project.viewmodel

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import com.project.chat.msg.RoomEventMsg
import com.project.models.ItemFriend
import com.project.repository.InvitePlayerRepository
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.arena.home.view.createroom.model.ItemInfoCreateRoom
import com.project.ui.screens.arena.home.view.prepare.model.StatePrepareArena

class InvitePlayerViewModel(app: Application) : BaseViewModel(app) {
    private val repository = InvitePlayerRepository(this)
    val friends = MutableLiveData<ArrayList<ItemFriend>>()
    val prepareState = MutableLiveData<StatePrepareArena>()
    val roomInfo = MutableLiveData<ItemInfoCreateRoom>()
    /**
     * Stays true until checkIsHost runs.
     */
    private var host: Boolean = true
    var roomId = ""
    val currentUser = MutableLiveData<ItemFriend>()

    init {
        friends.value = ArrayList()
    }

    fun joinPlayer(userJoin: ItemFriend) {
        val friendItem = friends.value
        // Every free slot takes the joining user's data. The pass below then keeps only the first
        // slot for each non-empty userId, which drops the free slots and the duplicates.
        friends.value?.forEach { item ->
            if (TextUtils.isEmpty(item.userId)) {
                item.updateWitFriend(userJoin)
            }
        }
        val list = ArrayList<ItemFriend>()
        friendItem?.let {
            friendItem.forEach { item ->
                if (!TextUtils.isEmpty(item.userId)) {
                    if (list.firstOrNull { it.userId == item.userId} == null) {
                        list.add(item)
                    }
                }
            }
        }
        // Fill the remaining slots with empty players
        val position = 7 - list.size
        if (position >= 0) {
            // The inclusive range adds position + 1 free slots, so three players give position 4
            // and five free slots, eight in all.
            for (i in 0..position) {
                list.add(ItemFriend())
            }
        }
        friends.value = list
        var readyAll = true
        friends.value?.forEach {
            if (it.userId != "" && !it.ready) {
                readyAll = false
            }
        }
        // Free slots are ignored, and any occupied slot that is not ready keeps the host in the
        // waiting-room state.
        if (host && !readyAll) {
            prepareState.value = StatePrepareArena.HOST_ROOM
        }
    }

    fun handleLeaveEvent(msg: RoomEventMsg) {
        friends.value?.forEach { friend ->
            if (friend.userId == msg.fromId) {
                friend.userAvatarPath = ""
                friend.userId = ""
                friend.userName = ""
                friend.ready = false
            }
        }
        for (i in 0 until (friends.value?.size ?: 0)) {
            if (friends.value?.get(i)?.userId == msg.fromId) {
                friends.value?.set(i, ItemFriend())
                break
            }
        }
        friends.value = friends.value
    }

    fun setPlayerReady(msg: RoomEventMsg) {
        friends.value?.firstOrNull { it.userId == msg.fromId }?.ready = true
        friends.value = friends.value
        var readyAll = true
        friends.value?.forEach {
            if (it.userId != "" && !it.ready) {
                readyAll = false
            }
        }
        // With no occupied slot at all, readyAll stays true and the host still gets START_GAME.
        if (host && readyAll) {
            prepareState.value = StatePrepareArena.START_GAME
        }
    }

    fun checkIsHost() {
        host = currentUser.value?.userId == UserPreferences.getInstance().userId
    }

    fun removePlayer(userId: String) {
        friends.value?.forEach {
            if (it.userId == userId) {
                it.userAvatarPath = ""
                it.userId = ""
                it.userName = ""
                it.ready = false
            }
        }
        friends.value = friends.value
        var readyCount = 0
        friends.value?.forEach {
            if (it.ready) {
                readyCount += 1
            }
        }
        // Only the ready count matters here. The removed slot was reset to not ready, so one ready
        // player left is enough for START_GAME.
        if (host) {
            if (readyCount == 0) {
                prepareState.value = StatePrepareArena.HOST_ROOM
            } else {
                prepareState.value = StatePrepareArena.START_GAME
            }
        }
    }

    fun isHost(): Boolean {
        return host
    }

    fun ready() {
        repository.readyArena()
    }

    fun kickPlayer(userId: String) {
        repository.kickUser(userId)
    }
}

/*
 * Fetches ready arena rooms and sends join requests through the api, passing the room list to
 * showRooms and a joined room to showJoinedRoom. Errors are only logged, so the view gets no
 * failure feedback.
 */
package com.project.ui.screens.arena.home.view.listroom.presenter

import android.util.Log
import com.base.api.Api
import com.project.ui.screens.arena.home.view.goinroom.model.ArenaRoomInfo
import com.project.ui.screens.arena.home.view.listroom.view.RoomListView

class RoomListPresenter(
    private val api: Api?,
    val view: RoomListView
) {

    companion object

    fun loadReadyRooms() {
        // A response with null data becomes an empty list, so the view is cleared instead of
        // keeping old rooms.
        api?.getRoomReady(
            "get.room.ready",
            { _, error ->
                Log.e("error", error.printStackTrace().toString())
            },
            { _, upsResponse -> view.showRooms(upsResponse.data ?: arrayListOf()) })
    }

    fun requestJoinRoom(item: ArenaRoomInfo) {
        api?.joinRoom("request.join.room",
            item.roomId,
            { _, error ->
                Log.e("request.join.room", error.printStackTrace().toString())
            },
            { _, data ->
                if (data.data != null) view.showJoinedRoom(data.data!!)
            })
    }
}

/*
 * Callbacks RoomListPresenter uses to deliver the ready room list and a successfully joined room.
 */
package com.project.ui.screens.arena.home.view.listroom.view

import com.project.ui.screens.arena.home.view.goinroom.model.ArenaRoomInfo

interface RoomListView {
    fun showRooms(rooms: ArrayList<ArenaRoomInfo>)


    fun showJoinedRoom(item: ArenaRoomInfo)
}

/*
 * Two callbacks for the join-room screen: show a room's details, or show a message.
 */
package com.project.ui.screens.arena.home.view.goinroom.view

import com.project.ui.screens.arena.home.view.goinroom.model.ArenaRoomInfo

interface JoinRoomView{
    fun showRoomInfo(item: ArenaRoomInfo)
    fun showMessage(message:String)
}

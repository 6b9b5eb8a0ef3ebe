/*
 * Contract the create-room presenter drives. The show*Dialog calls open an option picker with a
 * preselected index, a list and a title, and the set* calls write the picked value into its label.
 * The last three calls enable creating, open the prepare screen for a room, or report a failed
 * creation.
 */
package com.project.ui.screens.arena.home.view.createroom.screen

import com.project.ui.screens.arena.home.view.createroom.model.ItemDataCreateRoom
import com.project.ui.screens.arena.home.view.createroom.model.ItemInfoCreateRoom
import java.util.ArrayList

interface CreateRoomView {
    fun showTypeDialog()
    fun setArenaType(type: String)
    fun showPackageDialog(index: Int, listData: ArrayList<ItemDataCreateRoom>, title: String)

    fun setPackageQuestion(type: String)
    fun showTimeDialog(index: Int, listData: ArrayList<ItemDataCreateRoom>, title: String)

    fun setTime(type: String)
    fun showQuestionTypeDialog(index: Int, listData: ArrayList<ItemDataCreateRoom>, title: String)

    fun setQuestionType(type: String)
    fun showContentDialog(index: Int, listData: ArrayList<ItemDataCreateRoom>, title: String)

    fun showBetDialog(index: Int, listData: ArrayList<ItemDataCreateRoom>, title: String)

    fun setContent(type: String)
    fun setBets(type: String)
    fun enableCreateButton()

    fun openPrepareRoom(roomId: String, arenaInfo: ItemInfoCreateRoom)

    fun showCreateRoomError()
}

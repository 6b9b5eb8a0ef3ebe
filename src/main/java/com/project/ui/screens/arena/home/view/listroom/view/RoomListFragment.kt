/*
 * Lists joinable arena rooms: onCreate builds the presenter, and onViewCreated sets up the action
 * bar, the list and its adapter, then asks for the ready rooms. Tapping a row asks the presenter
 * to join; on success showJoinedRoom turns the room into ItemInfoCreateRoom settings and replaces
 * this screen with PrepareArenaFragment.
 */
package com.project.ui.screens.arena.home.view.listroom.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.base.view.ActionBarProvider
import com.project.models.ItemFriend
import com.project.ui.actionbar.ActionBarCreateRoom
import com.project.ui.screens.arena.home.view.createroom.model.ItemInfoCreateRoom
import com.project.ui.screens.arena.home.view.goinroom.model.ArenaRoomInfo
import com.project.ui.screens.arena.home.view.listroom.presenter.RoomListPresenter
import com.project.ui.screens.arena.home.view.prepare.contract.PrepareArenaFragment
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_list_room.*

class RoomListFragment : BaseFragment(), RoomListView {


    private val rooms = arrayListOf<ItemInfoCreateRoom>()
    private var actionBarController: ActionBarCreateRoom? = null
    private lateinit var presenter: RoomListPresenter
    private var adapter: RoomListAdapter? = null

    override fun getLayoutId() = R.layout.fragment_list_room

    override fun hasActionBar(): Boolean = true

    // Keeps the created ActionBarCreateRoom so onViewCreated can set its tag and coin text; if
    // getBinder has not run by then, those calls are skipped by the null checks.
    override fun getBinder(): ActionBarProvider? {
        actionBarController = ActionBarCreateRoom(this)

        return actionBarController
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // presenter is lateinit, so it must be set here before onViewCreated and the adapter's
        // click lambda use it, or access throws.
        presenter = RoomListPresenter(api, this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionBarController?.setTag("Chọn phòng")
        actionBarController?.detach()
        actionBarController?.setCoinText("0k")
        listRoom.layoutManager = LinearLayoutManager(context)
        adapter = RoomListAdapter {
            presenter.requestJoinRoom(it)
        }
        listRoom.adapter = adapter
        presenter.loadReadyRooms()
    }

    override fun showRooms(rooms: ArrayList<ArenaRoomInfo>) {
        adapter?.setItems(rooms)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showJoinedRoom(item: ArenaRoomInfo) {
        // Copies the joined room's settings into the create-room model PrepareArenaFragment
        // expects; codeName travels as extraInfo, and a missing owner is replaced by an empty
        // ItemFriend.
        val room = ItemInfoCreateRoom()
        room.arenaType = item.arenaType
        room.numberQuestion = item.numberQuestion
        room.questionTime = item.questionTime
        room.questionType = item.questionType
        room.grade = item.grade
        room.unitId = item.unitId
        room.arenaBets = item.arenaBets
        room.extraInfo = item.codeName
        val fragment = PrepareArenaFragment.INSTANCE_FACTORY.newInstance(
            item.roomId, room, item.friends, item.owner ?: ItemFriend()
        )

        replaceFragmentInFragment(fragment)
    }

}

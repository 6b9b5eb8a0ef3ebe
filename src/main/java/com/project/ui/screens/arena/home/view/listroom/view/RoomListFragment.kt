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
    private var basePresenter: ActionBarCreateRoom? = null
    private lateinit var presenter4: RoomListPresenter
    private var adapter4: RoomListAdapter? = null

    override fun getLayoutId() = R.layout.fragment_list_room

    override fun hasActionBar(): Boolean = true

    // Keeps the action bar it creates so that onViewCreated can set its title and coin text.
    override fun getBinder(): ActionBarProvider? {
        basePresenter = ActionBarCreateRoom(this)

        return basePresenter
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance in onCreate, before any view callback, because both
        // the row click and the initial load use it.
        presenter4 = RoomListPresenter(api, this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        basePresenter?.setTag("Chọn phòng")
        basePresenter?.detach()
        basePresenter?.setCoinText("0k")
        listRoom.layoutManager = LinearLayoutManager(context)
        // A row click only sends the join request. Navigation waits for showJoinedRoom.
        adapter4 = RoomListAdapter {
            presenter4.requestJoinRoom(it)
        }
        listRoom.adapter = adapter4
        // Runs on every view creation, so coming back to this screen fetches the list again.
        presenter4.loadReadyRooms()
    }

    override fun showRooms(rooms: ArrayList<ArenaRoomInfo>) {
        adapter4?.setItems(rooms)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Copies the joined room's settings into the create-room model used by the prepare screen,
    // with codeName carried as extraInfo. A missing owner becomes an empty ItemFriend so that a
    // non-null value is passed.
    override fun showJoinedRoom(item: ArenaRoomInfo) {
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

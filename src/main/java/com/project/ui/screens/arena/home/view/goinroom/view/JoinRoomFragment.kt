/*
 * Screen for joining an existing arena room, either by entering a room ID or by browsing
 * RoomListFragment. A result with request code 1234 carries the room code. A non-empty code goes
 * to JoinRoomPresenter.joinRoomByCode, and an empty one shows a toast. The presenter gets this
 * fragment as its JoinRoomView. showRoomInfo copies the room's settings and opens
 * PrepareArenaFragment, while showMessage shows an error dialog. The action bar controller exists
 * only after getBinder has run.
 */
package com.project.ui.screens.arena.home.view.goinroom.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.base.fragment.BaseFragment
import com.wes.ups.R.id as ViewIds
import com.base.util.replaceFragmentInFragment
import com.base.view.ActionBarProvider
import com.project.models.ItemFriend
import com.project.ui.actionbar.ActionBarCreateRoom
import com.project.ui.audio.DialogHelper
import com.project.ui.customview.InputDialog
import com.project.ui.screens.arena.home.view.createroom.model.ItemInfoCreateRoom
import com.project.ui.screens.arena.home.view.goinroom.model.ArenaRoomInfo
import com.project.ui.screens.arena.home.view.goinroom.presenter.JoinRoomPresenter
import com.project.ui.screens.arena.home.view.listroom.view.RoomListFragment
import com.project.ui.screens.arena.home.view.prepare.contract.PrepareArenaFragment
import com.wes.ups.R

class JoinRoomFragment : BaseFragment(),JoinRoomView {
    override fun showMessage(message: String) {
        // childFragmentManager throws while the fragment is not attached, so messages that arrive
        // after detach are dropped.
        if (!isAdded) return
        DialogHelper.showErrorDialog(childFragmentManager,message)
    }

    override fun showRoomInfo(item: ArenaRoomInfo) {
        // Only the seven settings fields are copied. The room id, friends and owner go to
        // newInstance as separate arguments.
        val itemInfoCreateRoom= ItemInfoCreateRoom()
        itemInfoCreateRoom.arenaType=item.arenaType
        itemInfoCreateRoom.numberQuestion=item.numberQuestion
        itemInfoCreateRoom.questionTime=item.questionTime
        itemInfoCreateRoom.questionType=item.questionType
        itemInfoCreateRoom.grade=item.grade
        itemInfoCreateRoom.unitId=item.unitId
        itemInfoCreateRoom.arenaBets=item.arenaBets

        // A null owner is replaced by an empty ItemFriend, so newInstance always gets a non-null
        // owner.
        replaceFragmentInFragment(PrepareArenaFragment.INSTANCE_FACTORY.newInstance(
                item.roomId, itemInfoCreateRoom, item.friends,item.owner?: ItemFriend()))

    }

    companion object {

    }
    private lateinit var roomPresenter: JoinRoomPresenter
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // actionBarController is only assigned in getBinder. If that has not run yet, the safe calls below
        // do nothing.
        roomPresenter=JoinRoomPresenter(api,this)
        actionBarController?.setTag("Vào phòng có sẵn")
        actionBarController?.detach()
        actionBarController?.setCoinText("50k")
        view.findViewById<LinearLayout>(ViewIds.llIdRoom).setOnClickListener {
            InputDialog.newInstance("Nhập ID phòng",
                    "Vui lòng nhập ID phòng đấu mà bạn muốn tham gia",
                    "ID phòng","Tham gia").show(childFragmentManager,"")
        }
        view.findViewById<LinearLayout>(ViewIds.llChooseSystem).setOnClickListener {
            replaceFragmentInFragment(RoomListFragment())
        }
    }
    /**
     * Stays null until getBinder runs.
     */
    private var actionBarController: ActionBarCreateRoom?=null
    /**
     * Nothing in this class changes it, so hasActionBar always returns true.
     */
    private var enabled:Boolean=true
    override fun hasActionBar(): Boolean {
        return enabled
    }
    /**
     * Each call creates a new controller and replaces the stored one.
     */
    override fun getBinder(): ActionBarProvider {
        actionBarController =  ActionBarCreateRoom(this)
        return actionBarController as ActionBarCreateRoom

    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_go_room
    }
    /**
     * Keeps the last code received, or "" when the result had none.
     */
    private var roomCode:String=""
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored before the request code is checked.
        if (resultCode!=Activity.RESULT_OK){
            return
        }
        when(requestCode){
            1234->{
                // A missing intent or extra gives "", which leads to the toast branch.
                roomCode=data?.getStringExtra("key.room.type.grades")?:""
                if (!TextUtils.isEmpty(roomCode)){
                    // Relies on onViewCreated having set roomPresenter before any result arrives.
                    roomPresenter.joinRoomByCode(roomCode)
                }else{
                    Toast.makeText(context,"Bạn phải nhập ID phòng !",Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Screen for setting up a new arena room. Each option row, when tapped, asks CreateRoomPresenter
 * for its choices, and the presenter answers through one of the show*Dialog methods. Each dialog
 * is bound to this fragment as its target with its own request code, and results arriving in
 * onActivityResult go to the presenter unchanged; the set* methods let it write the chosen text
 * into the matching label. The presenter is built in onViewCreated, so every click handler and
 * onActivityResult rely on it existing by then. Creating the room either replaces this screen with
 * PrepareArenaFragment or shows an error dialog.
 */
package com.project.ui.screens.arena.home.view.createroom.screen

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.base.view.ActionBarProvider
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.project.models.ItemFriend
import com.project.ui.actionbar.ActionBarCreateRoom
import com.project.ui.audio.DialogHelper
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.ArenaTypeDialog
import com.project.ui.customview.ChoiceTypeArenaDialog
import com.project.ui.customview.ChoiceTypeQuestionDialog
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.arena.home.view.createroom.model.ItemDataCreateRoom
import com.project.ui.screens.arena.home.view.createroom.model.ItemInfoCreateRoom
import com.project.ui.screens.arena.home.view.createroom.presenter.CreateRoomPresenter
import com.project.ui.screens.arena.home.view.prepare.contract.PrepareArenaFragment
import com.wes.ups.R
import java.util.ArrayList

class CreateRoomFragment : BaseFragment(), CreateRoomView {

    /**
     * Being lateinit, reading it before onViewCreated has run, for example through an early
     * onActivityResult, throws UninitializedPropertyAccessException.
     */
    private lateinit var presenter: CreateRoomPresenter

    override fun hasActionBar(): Boolean = true

    companion object

    private var toolbar: ActionBarCreateRoom? = null

    /**
     * Builds a fresh ActionBarCreateRoom on each call and keeps it in toolbar, so onViewCreated
     * configures the last one returned.
     */
    override fun getBinder(): ActionBarProvider? {
        toolbar = ActionBarCreateRoom(
            this
        )
        return toolbar
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_create_room
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = CreateRoomPresenter(
            api,
            this
        )
        // Runs only if getBinder has already set toolbar; otherwise the tag and detach steps are
        // skipped.
        toolbar?.apply {
            setTag("Tạo phòng")
            detach()
        }
        view.findViewById<LinearLayout>(ViewIds.layoutTypeArena).setOnClickListener {
            presenter.chooseArenaType()
        }
        view.findViewById<LinearLayout>(ViewIds.layoutPackageQuestion).setOnClickListener {
            presenter.loadQuestionCountOptions()
        }
        view.findViewById<LinearLayout>(ViewIds.layoutTime).setOnClickListener {
            presenter.loadTimeOptions()
        }

        view.findViewById<LinearLayout>(ViewIds.layoutTypeQuestion).setOnClickListener {
            presenter.loadQuestionTypes()
        }

        view.findViewById<LinearLayout>(ViewIds.layoutContent).setOnClickListener {
            presenter.loadContentOptions()
        }

        view.findViewById<LinearLayout>(ViewIds.layoutBet).setOnClickListener {
            presenter.loadBetOptions()
        }

        view.findViewById<UPSButton>(ViewIds.btnCreateRoom).setOnClickListener {
            presenter.createRoom()
        }


    }

    /**
     * The six request codes are distinct, from 1001 to 1006, so each result can be matched by its
     * code to the dialog that produced it.
     */
    private val PICK_ARENA_PACKAGE_REQUEST = 1002

    private val PICK_ARENA_TYPE_REQUEST = 1001
    private val PICK_TIME_REQUEST = 1003
    private val PICK_BET_REQUEST = 1006

    private val PICK_QUESTION_TYPE_REQUEST = 1004
    private val PICK_CONTENT_REQUEST = 1005


    override fun showTypeDialog() {
        val dialog = ArenaTypeDialog()
        // Setting the target fragment and a request code is how the dialog's answer can come back
        // to onActivityResult here.
        dialog.setTargetFragment(this, PICK_ARENA_TYPE_REQUEST)
        dialog.show(fragmentManager, "")
    }

    override fun showPackageDialog(index: Int, listData: ArrayList<ItemDataCreateRoom>, title: String) {
        val dialog = ChoiceTypeArenaDialog.newInstance(index, listData, title)
        dialog.setTargetFragment(this, PICK_ARENA_PACKAGE_REQUEST)
        dialog.show(fragmentManager, "")
    }

    override fun showTimeDialog(index: Int, listData: ArrayList<ItemDataCreateRoom>, title: String) {
        val dialog = ChoiceTypeArenaDialog.newInstance(index, listData, title)
        dialog.setTargetFragment(this, PICK_TIME_REQUEST)
        dialog.show(fragmentManager, "")
    }

    override fun showQuestionTypeDialog(index: Int, listData: ArrayList<ItemDataCreateRoom>, title: String) {
        val dialog = ChoiceTypeArenaDialog.newInstance(index, listData, title)
        dialog.setTargetFragment(this, PICK_QUESTION_TYPE_REQUEST)
        dialog.show(fragmentManager, "")
    }

    override fun showContentDialog(index: Int, listData: ArrayList<ItemDataCreateRoom>, title: String) {
        // The content list (a grade, then a unit) uses ChoiceTypeQuestionDialog, while the other
        // option lists use ChoiceTypeArenaDialog.
        val dialog = ChoiceTypeQuestionDialog.newInstance(index, listData, title)
        dialog.setTargetFragment(this, PICK_CONTENT_REQUEST)
        dialog.show(fragmentManager, "")
    }

    override fun showBetDialog(index: Int, listData: ArrayList<ItemDataCreateRoom>, title: String) {
        val dialog = ChoiceTypeArenaDialog.newInstance(index, listData, title)
        dialog.setTargetFragment(this, PICK_BET_REQUEST)
        dialog.show(fragmentManager, "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result, whatever its code or resultCode, and leaves all checks to the
        // presenter.
        presenter.onActivityResult(requestCode,resultCode,data)
    }

    override fun setArenaType(type: String) {
        // requireView throws IllegalStateException when the view is gone, so these setters may
        // only be called while the view exists.
        val value = requireView().findViewById<UPSTextView>(ViewIds.typeArena)
        value.text = type

    }


    override fun setPackageQuestion(type: String) {
        val value = requireView().findViewById<UPSTextView>(ViewIds.packageQuestion)
        value.text = type
    }

    override fun setTime(type: String) {
        val value = requireView().findViewById<UPSTextView>(ViewIds.time)
        value.text = type
    }


    override fun setQuestionType(type: String) {
        val value = requireView().findViewById<UPSTextView>(ViewIds.typeQuestion)
        value.text = type
    }


    override fun setContent(type: String) {
        val value = requireView().findViewById<UPSTextView>(ViewIds.content)
        value.text = type
    }

    override fun setBets(type: String) {
        val value = requireView().findViewById<UPSTextView>(ViewIds.bets)
        value.text = type
    }

    /**
     * Nothing in this class disables the button again, so once enabled it stays enabled for the
     * life of this view.
     */
    override fun enableCreateButton() {
        requireView().findViewById<UPSButton>(ViewIds.btnCreateRoom).apply {
            this.isEnabled = true
        }
        requireView().findViewById<UPSButton>(ViewIds.btnCreateRoom).apply {
            this.setBackgroundResource(R.drawable.btncreateroom)
        }
    }

    override fun openPrepareRoom(roomId: String,  infoRoom: ItemInfoCreateRoom) {
        // The room owner is the signed-in user read from UserPreferences, marked ready, with an
        // empty avatar path when no avatar URL is stored.
        val friend=ItemFriend()

        friend.userId = UserPreferences.getInstance().userId
        friend.userName = UserPreferences.getInstance().userName
        friend.userAvatarPath = UserPreferences.getInstance().avatarUrl?: ""
        friend.ready = true

        // addToBackStack is false, and the list of other users starts empty; only the owner is
        // passed in.
        replaceFragmentInFragment(
            fragment = PrepareArenaFragment.newInstance(
                roomId = roomId,
                infoRoom = infoRoom,
                listUser = arrayListOf(),
                owner=friend),
            addToBackStack = false
        )
    }

    /**
     * Only a fixed message is shown; no error detail reaches the dialog.
     */
    override fun showCreateRoomError() {
        DialogHelper.showErrorDialog(
            fragmentManager,
            "Tạo phòng không thành công !"
        )
    }

}

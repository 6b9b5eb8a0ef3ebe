/*
 * Runs the waiting room before an arena match. It copies the room, owner and player list from its
 * arguments into activity-scoped view models, then picks a two-player or eight-slot player view
 * from the arena type. One main button changes its label and action with the prepare state. Chat
 * events from ArenaMsgViewModel add, remove or mark players ready, and a start event replaces this
 * fragment with the matching game fragment. Avatar taps go through PreparePresenter, whose results
 * return via the PrepareView callbacks and a target-fragment dialog result.
 */
package com.project.ui.screens.arena.home.view.prepare.contract

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.base.util.handleBackPress
import com.project.chat.msg.JoinRoomMsg
import com.project.chat.msg.RoomEventMsg
import com.project.chat.msg.StartArenaMsg
import com.project.models.ItemFriend
import com.project.ui.EventNames
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.audio.DialogHelper
import com.project.ui.customcomponent.Solo11View
import com.project.ui.customcomponent.Solo18View
import com.project.ui.customview.UserDetailDialog
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.arena.home.view.createroom.model.ItemInfoCreateRoom
import com.project.ui.screens.arena.home.view.friend.InvitePlayerFragment
import com.project.ui.screens.arena.home.view.prepare.model.StatePrepareArena.HOST_ROOM
import com.project.ui.screens.arena.home.view.prepare.model.StatePrepareArena.JOIN_ROOM
import com.project.ui.screens.arena.home.view.prepare.model.StatePrepareArena.READY
import com.project.ui.screens.arena.home.view.prepare.model.StatePrepareArena.START_GAME
import com.project.ui.screens.arena.home.view.prepare.prensenter.PreparePresenter
import com.project.ui.screens.arena.home.view.startgame.StartGameEightFragment
import com.project.ui.screens.arena.home.view.startgame.StartGameFirstFragment
import com.project.ui.screens.home.interactor.GetUserInfoResponse
import com.project.viewmodel.ArenaMsgViewModel
import com.project.viewmodel.BackgroundAudioViewModel
import com.project.viewmodel.InvitePlayerViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_prepare_to_start.*
import java.util.ArrayList

class PrepareArenaFragment : BaseFragment(), Solo11View.UserClickListener, Solo18View.OnUserSelectListener,
    PrepareView {

    private lateinit var arenaMsgViewModel: ArenaMsgViewModel
    /**
     * Time in milliseconds of the last accepted btnAddFriend tap; for example, after a tap at
     * 5000, a tap at 5600 is dropped because 600 < 1000.
     */
    var lastClickTime: Long = 0
    private lateinit var invitePlayerViewModel: InvitePlayerViewModel
    /**
     * Set to true only when the HOST_ROOM state is observed, and never set back to false here; it
     * is passed to UserDetailDialog.
     */
    private var isHost = false
    /**
     * Latches on the first arenaStartEvent so a repeated start event cannot replace the fragment a
     * second time.
     */
    var started = false
    private lateinit var backgroundAudioViewModel: BackgroundAudioViewModel
    private lateinit var presenter: PreparePresenter
    override fun getLayoutId(): Int = R.layout.fragment_prepare_to_start
    private val listFriend = ArrayList<ItemFriend>()
    private val handler = Handler()
    /**
     * A value of 2 puts the screen straight into START_GAME, and any other value chooses host or
     * join; Bundle.getInt gives 0 for a missing key, so the fallback of 1 applies only when
     * arguments is null.
     */
    private var type = 1
    /**
     * Player list from the arguments; for arena type 2 it is replayed through joinPlayer into the
     * eight slots in onViewCreated.
     */
    private var users = ArrayList<ItemFriend>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping to the activity shares these view model instances with any other fragment of the
        // same activity that requests them.
        backgroundAudioViewModel =
            ViewModelProviders.of(activity!!, ViewModelFactory()).get(BackgroundAudioViewModel::class.java)
        invitePlayerViewModel = ViewModelProviders.of(activity!!, ViewModelFactory()).get(InvitePlayerViewModel::class.java)
        invitePlayerViewModel.roomId = arguments?.getString("key.room.grades") ?: ""
        invitePlayerViewModel.roomInfo.value = arguments?.getParcelable("key.data")
        invitePlayerViewModel.currentUser.value = arguments?.getParcelable("key.owner")
        invitePlayerViewModel.checkIsHost()
        users = arguments?.getParcelableArrayList("key.list.user") ?: ArrayList()
        // For arena type 2 this list is replaced in onViewCreated by the eight-slot list.
        invitePlayerViewModel.friends.value = users
        type = arguments?.getInt("key.type") ?: 1
        presenter = PreparePresenter(api, this)
        arenaMsgViewModel = ViewModelProviders.of(activity!!, ViewModelFactory()).get(ArenaMsgViewModel::class.java)
        // Cleared here, before observeViewModels subscribes to messages in onViewCreated.
        arenaMsgViewModel.clearMessages()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view can be recreated while this fragment instance and its fields survive; without
        // clearing, a second onViewCreated would append eight more slots.
        listFriend.clear()
        // Type 1 uses the two-player view and type 2 the eight-slot view; type 3 only sets the
        // room name, and any other value leaves the layout as inflated.
        val arenaType = invitePlayerViewModel.roomInfo.value?.arenaType
        if (arenaType == 1) {
            profileUser11.setUpListener(this)
            txtNameRoom.text = getString(R.string.room_solo11)
            profileUser11.visibility = View.VISIBLE
            profileUser18.visibility = View.GONE
        } else if (arenaType == 2) {
            profileUser18.setUpListener(this)
            txtNameRoom.text = getString(R.string.room_solo18)
            profileUser11.visibility = View.GONE
            profileUser18.visibility = View.VISIBLE
            // Eight empty slots, filled as players join
            for (i in 1..8) {
                listFriend.add(ItemFriend())
            }
            invitePlayerViewModel.friends.value = listFriend
            // Each player from the arguments is placed into the slot list through joinPlayer
            // rather than added directly.
            for (user in users) {
                invitePlayerViewModel.joinPlayer(user)
            }
        } else if (arenaType == 3) {
            txtNameRoom.text = getString(R.string.room_exist)
        }
        dotview.start()
        btnHuy.setOnClickListener {
            // A host cancels through the presenter, whose reply arrives at onArenaCancelled; a
            // guest removes its own user id from the local list and then calls isReady.
            if (invitePlayerViewModel.isHost()) {
                presenter.cancelArenaRoom(invitePlayerViewModel.roomId)
            } else {
                invitePlayerViewModel.kickPlayer(UserPreferences.getInstance().userId)
                isReady()
            }
        }
        btnAddFriend.setOnClickListener {
            // Ignore repeated clicks within one second
            if (System.currentTimeMillis() - lastClickTime < 1000) {
                return@setOnClickListener
            }
            lastClickTime = System.currentTimeMillis()
            val s = txtStart.text.toString()
            // The button's action follows its label, which the prepareState observer sets. With
            // the invite-players label it opens the invite screen.
            if (s == getString(R.string.title_already)) {
                invitePlayerViewModel.ready()
            } else if (s == getString(R.string.start_game)) {
                (activity as HomeActivity).chatService?.chatManager?.sendStart(invitePlayerViewModel.roomId)
            } else if (s == getString(R.string.invite_players)) {
                replaceFragmentInFragment(InvitePlayerFragment())
            }
        }
        observeViewModels()
    }

    private fun observeViewModels() {
        // The state is set before the observer below is attached; LiveData hands the current value
        // to an observer when it becomes active, so the first label is still applied.
        if (type != 2) {
            if (invitePlayerViewModel.isHost()) {
                invitePlayerViewModel.prepareState.value = HOST_ROOM
            } else {
                invitePlayerViewModel.prepareState.value = JOIN_ROOM
            }
        } else {
            invitePlayerViewModel.prepareState.value = START_GAME
        }
        invitePlayerViewModel.currentUser.observe(this, Observer {
            if (it != null) {
                // Any arena type other than 2, including 3 or null, draws the current user on
                // profileUser11.
                val arenaType = invitePlayerViewModel.roomInfo.value?.arenaType
                if (arenaType == 2) {
                    profileUser18.setUser1(it)
                } else {
                    profileUser11.setUser1(it)
                }
            }
        })

        invitePlayerViewModel.prepareState.observe(this, Observer {
            if (it != null) {
                when (it) {
                    JOIN_ROOM -> {
                        txtStatusRoom.text = getString(R.string.chostart)
                        txtContentStatus.text = getString(R.string.title_press_ready)
                        btnAddFriend.setBackgroundResource(R.drawable.btnstart)
                        txtStart.text = getString(R.string.title_already)
                    }
                    HOST_ROOM -> {
                        isHost = true
                        txtStatusRoom.text = getString(R.string.status_createroom)
                        txtContentStatus.text = getString(R.string.status_content_createroom)
                        btnAddFriend.setBackgroundResource(R.drawable.bg_button_create_room)
                        imvStart.visibility = View.VISIBLE
                        txtStart.text = getString(R.string.invite_players)
                    }
                    START_GAME -> {
                        // With eight slots and three ready players, numReady is 3 and list.size is
                        // 8, because empty slots count toward the size.
                        val list = invitePlayerViewModel.friends.value
                        if (invitePlayerViewModel.roomInfo.value?.arenaType != 1) {
                            var numReady = 0
                            list?.forEach { if (it.ready) numReady++ }
                            txtStatusRoom.text =
                                    getString(R.string.title_multi_user_ready, numReady, list?.size)
                        } else {
                            // For two-player rooms only the first friend's name is shown; it
                            // becomes null if the list is empty or null.
                            txtStatusRoom.text =
                                    getString(R.string.title_user_ready, list?.get(0)?.userName)
                        }
                        btnAddFriend.setBackgroundResource(R.drawable.btnstart)
                        txtContentStatus.text = getString(R.string.title_start_game_host)
                        btnAddFriend.visibility = View.VISIBLE
                        txtStart.text = getString(R.string.start_game)
                    }
                    READY -> {
                        // Hiding the button stops a guest who is already ready from sending ready
                        // again.
                        btnAddFriend.visibility = View.GONE
                        txtStatusRoom.text = getString(R.string.waitting_host_start_game)
                        txtContentStatus.text = getString(R.string.description_you_are_ready)
                    }
                    // WAITING_TO_GAME is never posted.
                    else -> {}

                }
            }
        })
        invitePlayerViewModel.roomInfo.observe(this, Observer {
            // Missing room fields fall back to an empty id or 0, so the room panel is always
            // filled.
            profileRoom.setIdRoom(invitePlayerViewModel.roomInfo.value?.extraInfo ?: "")
            profileRoom.setNumBerQuestion(it?.numberQuestion ?: 0)
            profileRoom.setTime(it?.questionTime ?: 0)
            profileRoom.setLevel(it?.grade ?: 0)
            profileRoom.setType(it?.questionType ?: 0)
            profileRoom.setPoint(it?.arenaBets ?: 0)
        })
        arenaMsgViewModel.messages.observe(this, Observer {
            // Each case casts to the message class that matches its event name, so a message whose
            // type and class disagree would throw.
            when (it?.getMessageType()) {
                EventNames.arenaJoinRoomEvent -> {
                    val msg = it as JoinRoomMsg
                    // This client's own join event is ignored because it is already shown as the
                    // current user.
                    if (msg.friend!!.userId == UserPreferences.getInstance().userId) return@Observer
                    val arenaType = invitePlayerViewModel.roomInfo.value?.arenaType
                    if (arenaType != 2) {
                        // The list is changed in place, which does not notify observers, so the
                        // same list is assigned again to trigger the friends observer.
                        invitePlayerViewModel.friends.value?.add(msg.friend!!)
                        invitePlayerViewModel.friends.value = invitePlayerViewModel.friends.value
                    } else {
                        invitePlayerViewModel.joinPlayer((msg).friend!!)
                    }
                }
                EventNames.arenaKickOutRoomEvent -> {
                    val msg = it as RoomEventMsg
                    // A kick whose fromId is this user means this user was removed: the screen
                    // goes back and shows a dialog. handleLeaveEvent still runs for every kick
                    // event.
                    if (msg.fromId == UserPreferences.getInstance().userId) {
                        handleBackPress()
                        DialogHelper.showErrorDialog(
                            fragmentManager,
                            "Bạn đã bị chủ phòng kích",
                            "Thoát"
                        )
                    }
                    invitePlayerViewModel.handleLeaveEvent(msg)
                }
                EventNames.arenaOtherReadyEvent -> {
                    val msg = it as RoomEventMsg
                    invitePlayerViewModel.setPlayerReady(msg)
                }
                EventNames.arenaStartEvent -> {
                    Log.d("START GAME", "- START GAME")
                    if (started) return@Observer
                    started = true
                    val msg = it as StartArenaMsg
                    val arenaType = invitePlayerViewModel.roomInfo.value?.arenaType
                    // Any arena type other than 1, including 3 or null, starts the eight-player
                    // game; addToBackStack false keeps Back from returning to this waiting room.
                    if (arenaType != 1) {
                        replaceFragmentInFragment(
                            StartGameEightFragment
                                .newInstance(msg.questions), addToBackStack = false)
                    } else {
                        replaceFragmentInFragment(
                            StartGameFirstFragment.newInstance(msg.questions), addToBackStack = false)
                    }
                }
            }
        })
        invitePlayerViewModel.friends.observe(this, Observer {
            // Stops an empty list from reaching get(0) below; a null list passes this check.
            if (it?.size == 0) return@Observer
            val arenaType = invitePlayerViewModel.roomInfo.value?.arenaType
            // In two-player rooms the first list entry is drawn as the opponent.
            if (arenaType == 1) profileUser11.setUser2(it?.get(0))
            else if (arenaType == 2) profileUser18.setData(it ?: ArrayList())
        })
    }

    override fun onStop() {
        super.onStop()
        // Audio is paused here and again in onDestroyView.
        backgroundAudioViewModel.state.value = BackgroundAudioViewModel.StateAudio.PAUSE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        backgroundAudioViewModel.state.value = BackgroundAudioViewModel.StateAudio.PAUSE
        handler.removeCallbacks(null)
    }

    /**
     * Both listener callbacks, from Solo18View and Solo11View, load the tapped user's profile; the
     * result arrives at showUserInfo.
     */
    override fun onUserSelected2(idFriend: String) {
        presenter.loadUserInfo(idFriend)
    }

    override fun onUserSelected(idFriend: String) {
        presenter.loadUserInfo(idFriend)
    }

    override fun showUserInfo(userInfo: GetUserInfoResponse) {
        // Request code 1212 with this fragment as target sends the dialog's result to
        // onActivityResult below.
        UserDetailDialog
            .newInstance(userInfo, isHost)
            .apply { setTargetFragment(this@PrepareArenaFragment, 1212) }
            .show(fragmentManager, "")
    }

    override fun onFriendRequestSent(userId: String) {
        Toast.makeText(context, context?.getString(R.string.text_add_friend), Toast.LENGTH_LONG)
            .show()
    }

    /**
     * Presenter callback after a host's cancelArenaRoom request completes.
     */
    override fun onArenaCancelled() {
        isReady()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. "action.kick" removes the user named by the "key.user.grades"
        // extra, and "action.add.friend" sends a friend request that reports to
        // onFriendRequestSent; a missing extra passes an empty string.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            1212 -> when (data?.action) {
                "action.kick" -> invitePlayerViewModel.kickPlayer(data?.extras?.getString("key.user.grades")
                    ?: "")
                "action.add.friend" -> presenter.addFriend(data?.extras?.getString("key.user.grades")
                    ?: "")
            }
        }
    }

    companion object INSTANCE_FACTORY {
        /**
         * Writes the argument keys that onCreate reads; type defaults to 1, which leads to the
         * host or join state rather than START_GAME.
         */
        fun newInstance(
            roomId: String,
            infoRoom: ItemInfoCreateRoom,
            listUser: ArrayList<ItemFriend>,
            owner: ItemFriend,
            type: Int = 1
        ): PrepareArenaFragment {
            return PrepareArenaFragment().apply {
                arguments = Bundle().apply {
                    putInt("key.type", type)
                    putString("key.room.grades", roomId)
                    putParcelable("key.data", infoRoom)
                    putParcelable("key.owner", owner)
                    putParcelableArrayList("key.list.user", listUser)
                }
            }
        }
    }
}

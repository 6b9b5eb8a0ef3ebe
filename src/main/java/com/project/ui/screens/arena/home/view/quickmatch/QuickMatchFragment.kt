/*
 * Searches for an arena room to join automatically, and after repeated failure starts a game
 * against the AI instead. When the view is created it starts the waiting animations and, one
 * second later, asks the server for a quick room. A found room is joined, and its settings go to
 * the prepare screen, which replaces this fragment. A first failed search shows a not-found dialog
 * whose result comes back through onActivityResult, where a retry action searches again; a second
 * failure goes to playWithAi. retryCount is the state these paths share, and the handler holds the
 * delayed searches.
 */
package com.project.ui.screens.arena.home.view.quickmatch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.wes.ups.R as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.base.util.handleBackPress
import com.project.models.ItemFriend
import com.project.ui.audio.DialogHelper
import com.project.ui.customcomponent.DotAnimatedTextView
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.NotFoundDialog
import com.project.ui.screens.arena.home.view.createroom.model.ItemInfoCreateRoom
import com.project.ui.screens.arena.home.view.goinroom.model.ArenaRoomInfo
import com.project.ui.screens.arena.home.view.prepare.contract.PrepareArenaFragment
import com.project.ui.screens.authen.login.view.ErrorDialog
import com.wes.ups.R

class QuickMatchFragment : BaseFragment(), ErrorDialog.ActionListener {

    /**
     * Runs the delayed searches on the thread that created the fragment; onDestroyView clears it.
     */
    private val handler = Handler()
    override fun getLayoutId(): Int = R.layout.fragment_quick_match

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<UPSTextView>(ViewIds.id.actionbarTitle).text = getString(R.string.title_arena)
        view.findViewById<ImageView>(ViewIds.id.btnBack).setOnClickListener {
            handleBackPress()
        }
        val anim = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_bg_play_quickmatch)
        requireView().findViewById<ImageView>(ViewIds.id.ivPlayQuick).startAnimation(anim)
        requireView().findViewById<DotAnimatedTextView>(ViewIds.id.progress_dots).start()

        handler.postDelayed({
            findQuickRoom()
        }, 1000)
    }

    /**
     * Handles the result of the not-found dialog, which showModeDialog targets at this fragment
     * with request code 1102.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A non-OK result from request 1102 goes back, and its action is still checked below. A
        // non-OK result for any other request code is ignored. An OK result goes straight to the
        // action check.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode != 1102) return
            handleBackPress()
        }
        when (intent?.action) {
            "key.retry" -> {
                // After the first failed search retryCount is 1, so a retry searches again after
                // one second. Once two searches have failed it is 2, and the game goes to the AI.
                if (retryCount <= 1) {
                    handler.postDelayed({
                        findQuickRoom()
                    }, 1000)
                } else {
                    playWithAi()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops pending findQuickRoom posts so that none of them fires after the view is
        // destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Asks the server for an AI game. A request error and a response without data both show a
     * dialog that touch and back cannot dismiss, and its OK leaves through onActionClicked. The
     * isAdded checks drop responses that arrive after the fragment has left its activity.
     */
    private fun playWithAi() {
        api?.playWithAi("play with ai", error = error@{ req, err ->
            if (!isAdded) return@error
            val errorDialog = DialogHelper.createErrorDialog("Hệ thống gặp lỗi, bấm ok để thoát", "OK", listener = this)
            errorDialog.dialog?.setCanceledOnTouchOutside(false)
            errorDialog.isCancelable = false
            errorDialog.show(childFragmentManager, "error_dialog")
        }, success = success@{ req, res ->
            if (!isAdded) return@success
            // Copies the AI room's settings into a create-room info. A missing room id, friend
            // list or owner becomes an empty string, an empty list or a new ItemFriend.
            res.data?.let {
                val infoCreateRoom = ItemInfoCreateRoom()
                infoCreateRoom.arenaType = it.arenaType
                infoCreateRoom.numberQuestion = it.numberQuestion
                infoCreateRoom.questionTime = it.questionTime
                infoCreateRoom.questionType = it.questionType
                infoCreateRoom.grade = it.grade
                infoCreateRoom.unitId = it.unitId
                infoCreateRoom.arenaBets = it.arenaBets
                infoCreateRoom.extraInfo = it.codeName
                this@QuickMatchFragment.replaceFragmentInFragment(
                        PrepareArenaFragment.INSTANCE_FACTORY.newInstance(
                                it.arenaRoomId ?: "",
                                infoCreateRoom,
                                it.friends ?: arrayListOf(),
                                it.owner ?: ItemFriend(),
                                2
                        ),
                        addToBackStack = false
                )
            } ?: let {
                // Runs when the AI response carries no data.
                val errorDialog = DialogHelper.createErrorDialog("Hệ thống gặp lỗi, bấm ok để thoát", "OK", listener = this)
                errorDialog.dialog?.setCanceledOnTouchOutside(false)
                errorDialog.isCancelable = false
                errorDialog.show(childFragmentManager, "error_dialog")
            }
        })
    }

    /**
     * Counts finished attempts: each findQuickRoom response, success or error, adds one, and so
     * does a failed joinRoom. Once the count is above 1, a failed search goes to the AI instead of
     * the dialog.
     */
    private var retryCount = 0

    /**
     * Requests a quick-match room. Only a response with code 0 and a room id is joined; every
     * other outcome counts as a failed search.
     */
    private fun findQuickRoom() {
        api?.findQuickRoom(
                "quick room",
                error = { _, _ ->
                    retryCount++
                    if (isAdded) {
                        // The first failure (retryCount 1) offers the dialog, and the second
                        // (retryCount 2) goes straight to the AI game.
                        if (retryCount > 1) {
                            playWithAi()
                        } else {
                            showModeDialog()
                        }
                    }
                },
                success = { _, res ->
                    retryCount++
                    if (isAdded) {
                        if (res.code == 0 && res.data != null && res.data.arenaRoomId != null) {
                            joinRoom(res.data.arenaRoomId)
                        } else {
                            if (retryCount > 1) {
                                playWithAi()
                            } else {
                                showModeDialog()
                            }
                        }
                    }
                }
        )
    }

    private fun showModeDialog() {
        val dialog = NotFoundDialog()
        // Request code 1102 sends the dialog's result to onActivityResult.
        dialog.setTargetFragment(this, 1102)
        dialog.show(fragmentManager, "")
    }

    /**
     * Joins the found room. An error, or a response without data, falls back to the not-found
     * dialog whatever retryCount is. Only the error path adds to retryCount.
     */
    private fun joinRoom(roomId: String) {
        api?.joinRoom(
                "REQUEST_JOIN_ROOM",
                roomId,
                error = { _, _ ->
                    retryCount++
                    if (isAdded) {
                        showModeDialog()
                    }
                },
                success = { _, res ->
                    res.data?.let { roomInfo ->
                        if (isAdded) handleGoInRoom(roomInfo)
                    } ?: run {
                        if (isAdded) {
                            showModeDialog()
                        }
                    }
                }
        )
    }

    /**
     * Called from the error dialog's OK, and leaves the screen.
     */
    override fun onActionClicked() {
        handleBackPress()
    }

    /**
     * Builds the prepare screen from the joined room. Types 1 and 2 build it the same way, and a
     * missing owner becomes a new ItemFriend. Any other arenaType leaves this screen as it is.
     */
    private fun handleGoInRoom(roomInfo: ArenaRoomInfo) {
        when (roomInfo.arenaType) {
            1 -> {
                val infoCreateRoom = ItemInfoCreateRoom()
                infoCreateRoom.arenaType = roomInfo.arenaType
                infoCreateRoom.numberQuestion = roomInfo.numberQuestion
                infoCreateRoom.questionTime = roomInfo.questionTime
                infoCreateRoom.questionType = roomInfo.questionType
                infoCreateRoom.grade = roomInfo.grade
                infoCreateRoom.unitId = roomInfo.unitId
                infoCreateRoom.arenaBets = roomInfo.arenaBets
                infoCreateRoom.extraInfo = roomInfo.codeName
                replaceFragmentInFragment(
                        PrepareArenaFragment.INSTANCE_FACTORY.newInstance(roomInfo.roomId, infoCreateRoom, roomInfo.friends, roomInfo.owner
                                ?: ItemFriend()),
                        addToBackStack = false
                )
            }
            2 -> {
                val infoCreateRoom = ItemInfoCreateRoom()
                infoCreateRoom.arenaType = roomInfo.arenaType
                infoCreateRoom.numberQuestion = roomInfo.numberQuestion
                infoCreateRoom.questionTime = roomInfo.questionTime
                infoCreateRoom.questionType = roomInfo.questionType
                infoCreateRoom.grade = roomInfo.grade
                infoCreateRoom.unitId = roomInfo.unitId
                infoCreateRoom.arenaBets = roomInfo.arenaBets
                infoCreateRoom.extraInfo = roomInfo.codeName
                replaceFragmentInFragment(
                        PrepareArenaFragment.INSTANCE_FACTORY.newInstance(roomInfo.roomId, infoCreateRoom, roomInfo.friends, roomInfo.owner
                                ?: ItemFriend()),
                        addToBackStack = false
                )
            }
        }
    }
}

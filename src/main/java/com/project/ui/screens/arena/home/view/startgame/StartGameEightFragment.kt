/*
 * Shows a lobby of up to eight players, then counts down three seconds and replaces itself with
 * the game screen. newInstance stores the question list in the arguments. onCreate loads that list
 * into the activity-scoped PlayArenaViewModel, so other fragments of the same activity get the
 * same instance. onViewCreated binds the eight UserView slots to the friends list and shows the
 * current user's avatar and name from InvitePlayerViewModel. It then starts the timer, which
 * onDestroyView cancels.
 */
package com.project.ui.screens.arena.home.view.startgame

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.CircleImageLoader
import com.base.util.replaceFragmentInFragment
import com.project.chat.msg.ItemQuestionArena
import com.project.models.ItemFriend
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customcomponent.UserView
import com.project.ui.screens.arena.home.view.maingame.view.PlayGameFragment
import com.project.viewmodel.InvitePlayerViewModel
import com.project.viewmodel.PlayArenaViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class StartGameEightFragment : BaseFragment() {

    companion object Factory {
        fun newInstance(listQuestion: ArrayList<ItemQuestionArena>?): StartGameEightFragment {
            val fragment =
                StartGameEightFragment()
            val bundle = Bundle()
            // The key must match the one onCreate reads back; a null list is stored as null and
            // becomes an empty list there.
            bundle.putParcelableArrayList("key.data", listQuestion)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_start_game_eight
    }

    /**
     * Holds the slot views in order user1 to user8, so list index 0 is slot user1.
     */
    private lateinit var userViews: ArrayList<UserView>
    private lateinit var invitePlayerViewModel: InvitePlayerViewModel
    private lateinit var playArenaViewModel: PlayArenaViewModel
    /**
     * Kept so onDestroyView can cancel the countdown.
     */
    private var startTimer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both lookups use the activity as scope and, because of !!, throw if the fragment is not
        // attached.
        invitePlayerViewModel = activity?.let {
            ViewModelProviders.of(it, ViewModelFactory()).get(InvitePlayerViewModel::class.java)
        }!!
        playArenaViewModel =
            ViewModelProviders.of(activity!!, ViewModelFactory()).get(PlayArenaViewModel::class.java)
        // With no arguments the question list is empty. currentQuestion goes back to 0 so play starts
        // from the first question each time this screen is created.
        val questions =
            arguments?.getParcelableArrayList<ItemQuestionArena>("key.data") ?: ArrayList<ItemQuestionArena>()
        playArenaViewModel.questions.value = questions
        playArenaViewModel.currentQuestion.value = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userViews = arrayListOf<UserView>(
            view.findViewById(ViewIds.user1),
            view.findViewById(ViewIds.user2),
            view.findViewById(ViewIds.user3),
            view.findViewById(ViewIds.user4),
            view.findViewById(ViewIds.user5),
            view.findViewById(ViewIds.user6),
            view.findViewById(ViewIds.user7),
            view.findViewById(ViewIds.user8)
        )
        invitePlayerViewModel.friends.observe(this, Observer {
            // Fills slots in list order, so the friends list must hold at most eight entries, one
            // per slot. A null list fills none, and slots past the list size are not touched.
            repeat(it?.size ?: 0) { index ->
                userViews[index].setUser(it?.get(index) ?: ItemFriend())
            }
        })
        invitePlayerViewModel.currentUser.observe(this, Observer {
            // Does nothing when the fragment has no context or the user is null; otherwise loads
            // the avatar with a placeholder drawable and sets the name.
            context?.let { ctx ->
                it?.also {
                    CircleImageLoader.loadCircle(
                        ctx,
                        it.userAvatarPath,
                        R.drawable.dummy_circle_avatar,
                        view!!.findViewById<CircleImageView>(ViewIds.imvUser1)
                    )
                    view!!.findViewById<UPSTextView>(ViewIds.txtUser).text = it.userName
                }
            }
        })
        // Three-second countdown before the game screen opens
        startTimer = object : CountDownTimer(3000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the remaining time, so 2500 ms left shows 2.
                view!!.findViewById<UPSTextView>(ViewIds.txtStatusStart)
                    .text = getString(R.string.start_time, millisUntilFinished / 1000)
            }

            override fun onFinish() {
                // Opens the game screen with argument 2, where StartGameFirstFragment passes 1,
                // and with addToBackStack set to false.
                this@StartGameEightFragment.replaceFragmentInFragment(
                    PlayGameFragment.create(2),
                    addToBackStack = false
                )
            }
        }.start()
    }

    override fun onDestroyView() {
        // Cancelling first stops onTick and onFinish from running after the view is gone, where
        // view!! would throw.
        startTimer?.cancel()
        startTimer = null
        super.onDestroyView()
    }
}

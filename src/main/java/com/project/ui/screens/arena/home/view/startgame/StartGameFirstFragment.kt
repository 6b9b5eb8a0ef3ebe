/*
 * Shows a lobby with one friend and the current user, then counts down three seconds and replaces
 * itself with the game screen. newInstance puts the question list into the arguments. onCreate
 * copies that list into the activity-scoped PlayArenaViewModel and rewinds currentQuestion.
 * onActivityCreated observes InvitePlayerViewModel and shows the first friend in the tvUser/ivUser
 * pair and the current user in the tvUser2/ivUser2 pair. It then starts the countdown.
 */
package com.project.ui.screens.arena.home.view.startgame

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.CircleImageLoader
import com.base.util.replaceFragmentInFragment
import com.project.chat.msg.ItemQuestionArena
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.arena.home.view.maingame.view.PlayGameFragment
import com.project.viewmodel.InvitePlayerViewModel
import com.project.viewmodel.PlayArenaViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class StartGameFirstFragment : BaseFragment() {
    private val layoutId = R.layout.fragment_start_game_first

    companion object Factory {
        fun newInstance(listQuestion: ArrayList<ItemQuestionArena>?): StartGameFirstFragment {
            val fragment =
                StartGameFirstFragment()
            val bundle = Bundle()
            // This key differs from the one StartGameEightFragment uses, so arguments built by one
            // factory are not read by the other fragment.
            bundle.putParcelableArrayList("key.list.question", listQuestion)
            fragment.arguments = bundle
            return fragment
        }
    }


    private lateinit var invitePlayerViewModel: InvitePlayerViewModel
    private lateinit var playArenaViewModel: PlayArenaViewModel

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Both ViewModels are scoped to the activity, so other fragments of that activity share these
     * instances. Missing arguments give an empty list, and currentQuestion is reset to 0 so play
     * starts from the first question.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        invitePlayerViewModel = activity?.let {
            ViewModelProviders.of(it, ViewModelFactory()).get(InvitePlayerViewModel::class.java)
        }!!
        playArenaViewModel =
            ViewModelProviders.of(activity!!, ViewModelFactory()).get(PlayArenaViewModel::class.java)
        val questions =
            arguments?.getParcelableArrayList<ItemQuestionArena>("key.list.question") ?: ArrayList<ItemQuestionArena>()
        playArenaViewModel.questions.value = questions
        playArenaViewModel.currentQuestion.value = 0
    }


    /**
     * Runs after onCreate, so both ViewModels are already set when the observers are attached.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only the first friend is shown; an empty or null list changes nothing.
        invitePlayerViewModel.friends.observe(this, Observer {
            context?.let { ctx ->
                it?.apply {
                    if (!isEmpty()) {
                        val player = first()
                        view!!.findViewById<UPSTextView>(ViewIds.tvUser).text = player.userName
                        // TextUtils.isEmpty is true for null as well as empty, so a missing path
                        // leaves the image view untouched instead of loading the placeholder.
                        if (!TextUtils.isEmpty(player.userAvatarPath)) {
                            CircleImageLoader.loadCircle(
                                ctx,
                                player.userAvatarPath,
                                R.drawable.dummy_circle_avatar,
                                view!!.findViewById<CircleImageView>(ViewIds.ivUser)
                            )
                        }
                    }

                }
            }
        })
        invitePlayerViewModel.currentUser.observe(this, Observer {
            // Skipped when there is no context or no current user.
            context?.let { ctx ->
                it?.also {
                    // The name is set even when the avatar path is empty.
                    view!!.findViewById<UPSTextView>(ViewIds.tvUser2).text = it.userName
                    if (!TextUtils.isEmpty(it.userAvatarPath)) {
                        CircleImageLoader.loadCircle(
                            ctx,
                            it.userAvatarPath,
                            R.drawable.dummy_circle_avatar,
                            view!!.findViewById<CircleImageView>(ViewIds.ivUser2)
                        )
                    }
                }
            }
        })
        // Three-second countdown before the game screen opens
        object : CountDownTimer(3000L, 1000) {
            // Uses view?. so that a tick arriving after the view is destroyed does nothing instead
            // of throwing.
            override fun onTick(millisUntilFinished: Long) {
                view?.findViewById<UPSTextView>(ViewIds.txtStatusStart)
                    ?.let {
                        // Integer division floors, so 2999 ms left shows 2 and 1000 ms shows 1.
                        it.text = getString(R.string.start_time, millisUntilFinished / 1000)
                    }
            }

            override fun onFinish() {
                // Once the full 3000 ms have elapsed, opens the game screen with argument 1 and
                // with addToBackStack set to false.
                this@StartGameFirstFragment.replaceFragmentInFragment(
                    PlayGameFragment.create(1),
                    addToBackStack = false
                )
            }
        }.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

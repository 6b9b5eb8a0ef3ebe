/*
 * Shows a challenge's unit details and then moves to ChallengeGameFragment with the loaded
 * content. newInstance packs the ItemChallenge and challenge type into arguments. onCreate reads
 * them back, builds a PreChallengePresenterImpl with this fragment as its view, and starts loading
 * before any view exists. onViewCreated fills the action bar and unit fields and wires the start
 * button. Results arrive through onLessonsLoaded, which either shows a no-data dialog that leads
 * back or swaps in the game fragment.
 */
package com.project.ui.screens.prechallenge.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.base.util.handleBackPress
import com.base.util.loadImage
import com.base.util.StyleAnimation
import com.base.view.ActionBarProvider
import com.project.models.GrammarData
import com.project.ui.actionbar.ActionBarChallenge
import com.project.ui.audio.AudioPlayer
import com.project.ui.audio.DialogHelper
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.authen.login.view.ErrorDialog
import com.project.ui.screens.challenge.view.game.model.ItemChallenge
import com.project.ui.screens.challengegame.view.ChallengeGameFragment
import com.project.ui.screens.prechallenge.presenter.PreChallengePresenter
import com.project.ui.screens.prechallenge.presenter.PreChallengePresenterImpl
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.wes.ups.R

class PreChallengeFragment : BaseFragment(), LessonDataCallback {
    private lateinit var presenter: PreChallengePresenter
    private var audioPlayer: AudioPlayer = AudioPlayer.factory.create()
    private lateinit var unit: ItemChallenge
    private lateinit var actionBarController: ActionBarChallenge
    private val layoutId = R.layout.layout_pre_challenge
    /**
     * Nothing in this class ever changes this value, so hasActionBar always returns true.
     */
    private var toolbarEnabled = true
    /**
     * -1 means no type was given; only 0 and 1 change the action bar or lead to a game.
     */
    private var challengeType: Int = -1

    companion object {
        /**
         * These keys can be read from outside but set only here, so onCreate reads the same names
         * that newInstance writes.
         */
        var unitGradesKey = "key.unit.grades"
            private set
        var challengeTypeKey = "key.type.challen"
            private set

        fun newInstance(item: ItemChallenge, challengeType: Int): PreChallengeFragment {
            val fragment = PreChallengeFragment()
            val args = Bundle()
            args.putParcelable(unitGradesKey, item)
            args.putInt(challengeTypeKey, challengeType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun hasActionBar() = toolbarEnabled

    override fun getBinder(): ActionBarProvider {
        // onViewCreated uses actionBarController, so this must run before it or the lateinit
        // access throws.
        actionBarController = ActionBarChallenge(this)
        return actionBarController
    }

    override fun getLayoutId() = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        unit =
            arguments?.getParcelable(unitGradesKey) ?: ItemChallenge()
        // If arguments exist but lack the type key, Bundle.getInt returns 0, which selects the
        // vocabulary path; -1 applies only when arguments are null.
        challengeType = arguments?.getInt(challengeTypeKey) ?: -1

        // Initialize the presenter with the API and this fragment as the view
        presenter = PreChallengePresenterImpl(
            api = api,
            view = this
        )

        // Load challenge data
        presenter.loadChallenge(unit.unitId, challengeType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both known types show a coin value of "5"; any other value leaves the tag and coin
        // unset.
        if (challengeType == 0) {
            actionBarController.setTag(getString(R.string.challenge_vocabulary))
            actionBarController.setCoin("5")
        } else if (challengeType == 1) {
            actionBarController.setTag(getString(R.string.challenge_grammar))
            actionBarController.setCoin("5")
        }

        bindUnitInfo()
        view.findViewById<RelativeLayout>(ViewIds.startChallenge).setOnClickListener {
            // Set click listener for the start button
            context?.let {
                audioPlayer.playUrl(
                    it,
                    "http://audio.example/audio/am_ban_phim.mp3"
                )
            }
            // A tap before loading finishes only plays the sound; lessons are handed over once
            // isLoaded is true.
            if (presenter.isLoaded()) {
                presenter.deliverLessons()
            }
        }
    }

    // Bind unit information to UI
    fun bindUnitInfo() {
        // requireView throws if there is no view, so bindUnitInfo is valid only from onViewCreated
        // onward; without arguments, every field comes from a default ItemChallenge.
        val icon = requireView().findViewById<ImageView>(ViewIds.imgAvatarTopic)
        icon.loadImage(unit.imageUrl, R.drawable.interior)

        // The number view shows unitName, and the description view shows courseName.
        val number: UPSTextView = requireView().findViewById(ViewIds.txtTopicNumber)
        number.text = unit.unitName

        val name: UPSTextView = requireView().findViewById(ViewIds.txtTopicName)
        name.text = unit.challengeName

        val description: UPSTextView = requireView().findViewById(ViewIds.txtTopicDescription)
        description.text = unit.courseName
    }

    override fun onLessonsLoaded(lessons: ArrayList<ItemLesson>?, listGrammar: GrammarData) {
        // Branches on the type read in onCreate; types other than 0 and 1 match neither branch, so
        // the callback does nothing.
        if (challengeType == 0) {
            // A null list skips the empty check and still opens the game with null lessons; only
            // an empty non-null list stops here.
            if (lessons != null) {
                if (lessons.size == 0) {
                    DialogHelper.showProgressDialog(
                        manager = childFragmentManager,
                        tag = "dialog_no_data",
                        listener = object :
                            ErrorDialog.ActionListener {
                            override fun onActionClicked() {
                                // The dialog's action leaves this screen through the back-press
                                // path instead of starting an empty challenge.
                                this@PreChallengeFragment.handleBackPress()
                            }
                        }
                    )
                    return
                }
            }
            // For vocabulary challenges the grammar argument is null.
            replaceFragmentInFragment(
                ChallengeGameFragment.newInstance(
                    presenter.getLessonId(),
                    lessons, null,
                    challengeType,
                    unit.unitName
                ),
                animation = StyleAnimation.SLIDE_NONE,
            )
        } else if (challengeType == 1) {
            // Grammar challenges check only listGrammar; lessons are passed on as they are, even
            // when null.
            if (listGrammar.isEmpty()) {
                DialogHelper.showProgressDialog(
                    manager = childFragmentManager,
                    tag = "dialog_no_data",
                    listener = object :
                        ErrorDialog.ActionListener {
                        override fun onActionClicked() {
                            this@PreChallengeFragment.handleBackPress()
                        }
                    }
                )
                return
            }

            replaceFragmentInFragment(
                ChallengeGameFragment.newInstance(
                    presenter.getLessonId(),
                    lessons, listGrammar,
                    challengeType,
                    unit.unitName
                ),
                animation = StyleAnimation.SLIDE_NONE,
            )
        }
    }

    /**
     * The player belongs to this fragment instance, so stopping it here ends a click sound that is
     * still playing when the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Stop audio playback when the view is destroyed
        audioPlayer.stop()
    }
}

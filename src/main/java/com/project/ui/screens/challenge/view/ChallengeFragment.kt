/*
 * Shows a challenge screen whose two tabs switch a pager between page 0 and page 1. Each tab click
 * first clears both tabs' styles, then marks the clicked tab as selected. The fragment also drives
 * a BackgroundAudioViewModel that is shared through the host activity. It sets a progress value
 * once the activity is created, starts playback in onStart and pauses it in onStop. The action-bar
 * presenter is built in getBinder and then filled in during onViewCreated.
 */
package com.project.ui.screens.challenge.view

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.content.ContextCompat.getColor
import android.support.v4.content.ContextCompat.getDrawable
import android.view.View
import com.base.view.ActionBarProvider
import com.base.fragment.BaseFragment
import com.wes.ups.R.id as ViewIds
import com.project.ui.actionbar.ActionBarChallenge
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.DisableSwipeViewPager
import com.project.viewmodel.BackgroundAudioViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R

class ChallengeFragment: BaseFragment() {

    /**
     * Stays null until getBinder runs. If getBinder has not run by onViewCreated, the safe calls
     * there skip setting the tag and coin.
     */
    private var presenter: ActionBarChallenge? = null
    override fun getBinder(): ActionBarProvider {
        // Every call replaces the previous presenter, so onViewCreated configures only the most
        // recent one.
        presenter = ActionBarChallenge(this)
        return presenter!!
    }

    private lateinit var pagerAdapter: ChallengePagerAdapter

    override fun getLayoutId(): Int = R.layout.layout_challenge
    override fun hasActionBar(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter?.setTag("Thử thách")
        presenter?.setCoin("5")

        // Uses childFragmentManager so the page fragments are nested under this fragment's
        // lifecycle rather than the activity's.
        pagerAdapter = ChallengePagerAdapter(childFragmentManager)
        view.findViewById<DisableSwipeViewPager>(ViewIds.pageChallenge).adapter = pagerAdapter

        view.findViewById<UPSTextView>(ViewIds.game).setOnClickListener { currentView ->
            resetTabStyles()
            view.findViewById<DisableSwipeViewPager>(ViewIds.pageChallenge).setCurrentItem(0)
            currentView.background = getDrawable(activityContext, R.drawable.tab_left_enable)
            (currentView as UPSTextView).setTextColor(getColor(activityContext, android.R.color.white))
        }

        view.findViewById<UPSTextView>(ViewIds.ranking).setOnClickListener { currentView ->
            resetTabStyles()
            view.findViewById<DisableSwipeViewPager>(ViewIds.pageChallenge).setCurrentItem(1)
            currentView.background = getDrawable(activityContext, R.drawable.tab_right_enable)
            (currentView as UPSTextView).setTextColor(getColor(activityContext, android.R.color.white))
        }

    }
    

    private lateinit var backgroundAudioViewModel: BackgroundAudioViewModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! throws if the fragment is not attached. Scoping to the activity means any
        // other component asking the same activity gets this same instance.
        backgroundAudioViewModel = activity!!.run {
            ViewModelProviders.of(this, ViewModelFactory()).get(BackgroundAudioViewModel::class.java)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        backgroundAudioViewModel.setProgress(13)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Together with onStop, playback follows this fragment being started or stopped.
        backgroundAudioViewModel.setState(BackgroundAudioViewModel.StateAudio.PLAY)
    }

    override fun onStop() {
        super.onStop()
        backgroundAudioViewModel.setState(BackgroundAudioViewModel.StateAudio.PAUSE)
    }

    // Puts both tabs back into their unselected look
    private fun resetTabStyles() {
        // view!! throws when no view exists, but this method is only called from click listeners
        // that are set on that view.
        view!!.findViewById<UPSTextView>(ViewIds.game).background = getDrawable(activityContext, R.drawable.tab_disable)
        view!!.findViewById<UPSTextView>(ViewIds.ranking).background = getDrawable(activityContext, R.drawable.tab_disable)
        view!!.findViewById<UPSTextView>(ViewIds.game).setTextColor(getColor(activityContext, R.color.primary_ups_text_color))
        view!!.findViewById<UPSTextView>(ViewIds.ranking).setTextColor(getColor(activityContext, R.color.primary_ups_text_color))
    }
}

/*
 * Shows the arena home screen. It sets up an orange back-button action bar, two tab-like text
 * views (fight and historyFight) and a non-swipeable pager that holds the arena pages. It shares
 * BackgroundAudioViewModel with its host activity, sets its progress to 14 once the activity is
 * created, and asks for PLAY on every start. Taps on either tab restyle both tabs and move the
 * pager to page 0 or 1. getBinder must run before onViewCreated, because setupActionBar reads the
 * lateinit controller that getBinder assigns; otherwise that access throws.
 */
package com.project.ui.screens.arena.home.view

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.base.view.ActionBarProvider
import com.base.fragment.BaseFragment
import com.wes.ups.R.id as ViewIds
import com.project.ui.actionbar.ActionBarMainTitleBack
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.DisableSwipeViewPager
import com.project.viewmodel.BackgroundAudioViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R

class ArenaHomeFragment : BaseFragment(), View.OnClickListener {

    private lateinit var actionBarController: ActionBarMainTitleBack
    private var actionBarVisible = true
    private lateinit var pagerAdapter: ArenaPagerAdapter
    private lateinit var backgroundAudioViewModel: BackgroundAudioViewModel
    override fun getLayoutId() = R.layout.layout_home_arena

    /**
     * actionBarVisible starts true and nothing in this class changes it, so the action bar is
     * always requested.
     */
    override fun hasActionBar(): Boolean = actionBarVisible

    override fun getBinder(): ActionBarProvider? {
        // Builds a new controller on each call and keeps it in the field for setupActionBar to
        // configure.
        actionBarController = ActionBarMainTitleBack(this)
        return actionBarController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so any fragment that asks the same activity for this ViewModel
        // gets the same instance; activity!! throws if the fragment is not attached.
        backgroundAudioViewModel = ViewModelProviders.of(activity!!, ViewModelFactory()).get(BackgroundAudioViewModel::class.java)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        setupPager()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated in the fragment lifecycle, so the pager already exists when the
        // shared progress value changes.
        backgroundAudioViewModel.progress.value = 14
    }

    override fun onStart() {
        super.onStart()
        // Runs each time the fragment starts, for example when coming back to it, so PLAY is set
        // again every time.
        backgroundAudioViewModel.state.value = BackgroundAudioViewModel.StateAudio.PLAY
    }

    private fun setupActionBar() {
        actionBarController.setTag(getString(R.string.title_arena))
        actionBarController.setButtonIcon(R.drawable.bg_back_orange)
        actionBarController.setTitleColor(ContextCompat.getColor(context!!, R.color.white))
        actionBarController.setBackgroundColor(ContextCompat.getColor(context!!, R.color.bg_arena))
        // Both tabs share this fragment as their listener, and onClick tells them apart by
        // comparing views.
        requireView().findViewById<UPSTextView>(ViewIds.fight).setOnClickListener(this)
        requireView().findViewById<UPSTextView>(ViewIds.historyFight).setOnClickListener(this)
    }

    private fun setupPager() {
        val fm = childFragmentManager
        // The child fragment manager nests the pages inside this fragment, so their lifecycles
        // follow it.
        pagerAdapter = ArenaPagerAdapter(fm)
        requireView().findViewById<DisableSwipeViewPager>(ViewIds.pagerBattle).adapter = pagerAdapter
    }

    /**
     * Paints both tabs as disabled with white text; onClick calls this first, then highlights only
     * the tapped tab.
     */
    private fun resetTabs() {
        requireView().findViewById<UPSTextView>(ViewIds.fight).background = ContextCompat.getDrawable(activityContext, R.drawable.tab_left_arena_disable)
        requireView().findViewById<UPSTextView>(ViewIds.historyFight).background = ContextCompat.getDrawable(activityContext, R.drawable.tab_right_arena_disable)

        requireView().findViewById<UPSTextView>(ViewIds.fight).setTextColor(ContextCompat.getColor(activityContext, R.color.white))
        requireView().findViewById<UPSTextView>(ViewIds.historyFight).setTextColor(ContextCompat.getColor(activityContext, R.color.white))
    }

    override fun onClick(view: View?) {
        // Matches the clicked view against each tab view and ignores any other view. For example,
        // tapping historyFight resets both tabs, gives historyFight the enabled right background
        // and bg_arena text, and moves the pager to page 1.
        when (view) {
            requireView().findViewById<UPSTextView>(ViewIds.fight) -> {
                resetTabs()
                requireView().findViewById<UPSTextView>(ViewIds.fight).background = ContextCompat.getDrawable(activityContext, R.drawable.tab_left_arena_enable)
                requireView().findViewById<UPSTextView>(ViewIds.fight).setTextColor(ContextCompat.getColor(activityContext, R.color.bg_arena))
                requireView().findViewById<DisableSwipeViewPager>(ViewIds.pagerBattle).currentItem = 0
            }
            requireView().findViewById<UPSTextView>(ViewIds.historyFight) -> {
                resetTabs()
                requireView().findViewById<UPSTextView>(ViewIds.historyFight).background = ContextCompat.getDrawable(activityContext, R.drawable.tab_right_arena_enable)
                requireView().findViewById<UPSTextView>(ViewIds.historyFight).setTextColor(ContextCompat.getColor(activityContext, R.color.bg_arena))
                requireView().findViewById<DisableSwipeViewPager>(ViewIds.pagerBattle).currentItem = 1
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Hosts a three-page mission pager and a row of three text tabs that switch between its pages.
 * onViewCreated builds MissionPagerAdapter on the child fragment manager, attaches it to the pager
 * and then wires the tabs. Each tab click moves the pager to its page, returns all tabs to the
 * disabled look and then paints the clicked tab as enabled. The tab indices 0, 1 and 2 must match
 * the page order in MissionPagerAdapter.
 */
package com.project.ui.screens.mission.view

import android.app.Activity
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.wes.ups.R.id as ViewIds
import com.base.view.ActionBarProvider
import com.base.fragment.BaseFragment
import com.project.ui.actionbar.ActionBarMainTitleBack
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.DisableSwipeViewPager
import com.wes.ups.R

class MissionFragment : BaseFragment() {
    /**
     * Creates the action bar controller that setupTabs uses later; if this has not run before
     * onViewCreated, reading the lateinit field throws.
     */
    override fun getBinder(): ActionBarProvider {
        actionBarController = ActionBarMainTitleBack(this)
        return actionBarController
    }

    /**
     * Returns swipeEnabled, which nothing in this class changes from true.
     */
    override fun hasActionBar(): Boolean {
        return swipeEnabled
    }

    private lateinit var pagerAdapter: MissionPagerAdapter
    private var swipeEnabled = true

    private lateinit var actionBarController : ActionBarMainTitleBack
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child fragment manager ties the page fragments to this fragment rather than to the
        // activity.
        pagerAdapter = MissionPagerAdapter(childFragmentManager)
        val pageMission = view.findViewById<DisableSwipeViewPager>(ViewIds.pageMission)
        pageMission.adapter = pagerAdapter

        setupTabs()
    }


    /**
     * Only registers listeners and styles no tab, so each tab shows its layout styling until the
     * first click.
     */
    private fun setupTabs() {
        actionBarController.setTag(getString(R.string.missing))

        requireView().findViewById<UPSTextView>(ViewIds.daily_tasks).setOnClickListener {
            requireView().findViewById<DisableSwipeViewPager>(ViewIds.pageMission)
                .currentItem = 0
            // The reset must come before the clicked tab is styled, or it would overwrite the
            // enabled background and the white text.
            resetTabs()
            requireView().findViewById<UPSTextView>(ViewIds.daily_tasks).background =
                ContextCompat.getDrawable(getHostActivity(), R.drawable.tab_left_enable)
            requireView().findViewById<UPSTextView>(ViewIds.daily_tasks)
                .setTextColor(ContextCompat.getColor(getHostActivity(), android.R.color.white))
        }

        requireView().findViewById<UPSTextView>(ViewIds.teacher_duties).setOnClickListener {
            // Page 1 pairs with the centre enabled drawable, while pages 0 and 2 use the left and
            // right ones.
            requireView().findViewById<DisableSwipeViewPager>(ViewIds.pageMission).currentItem = 1
            resetTabs()
            requireView().findViewById<UPSTextView>(ViewIds.teacher_duties).background =
                ContextCompat.getDrawable(getHostActivity(), R.drawable.tab_centrer_enable)
            requireView().findViewById<UPSTextView>(ViewIds.teacher_duties)
                .setTextColor(ContextCompat.getColor(getHostActivity(), android.R.color.white))
        }

        requireView().findViewById<UPSTextView>(ViewIds.learning_goals).setOnClickListener {
            requireView().findViewById<DisableSwipeViewPager>(ViewIds.pageMission)
                .currentItem = 2
            resetTabs()
            requireView().findViewById<UPSTextView>(ViewIds.learning_goals)
                .background = ContextCompat.getDrawable(getHostActivity(), R.drawable.tab_right_enable)
            requireView().findViewById<UPSTextView>(ViewIds.learning_goals)
                .setTextColor(ContextCompat.getColor(getHostActivity(), android.R.color.white))
        }
    }



    private fun resetTabs() {
        setAllTabsDisabled()
    }


    /**
     * Gives all three tabs the shared disabled background and the primary text colour; this is the
     * baseline that each click listener paints over.
     */
    private fun setAllTabsDisabled() {
        requireView().findViewById<UPSTextView>(ViewIds.daily_tasks).background =
            ContextCompat.getDrawable(activityContext, R.drawable.tab_disable)
        requireView().findViewById<UPSTextView>(ViewIds.teacher_duties).background =
            ContextCompat.getDrawable(activityContext, R.drawable.tab_disable)
        requireView().findViewById<UPSTextView>(ViewIds.learning_goals).background =
            ContextCompat.getDrawable(activityContext, R.drawable.tab_disable)

        requireView().findViewById<UPSTextView>(ViewIds.daily_tasks).setTextColor(
            ContextCompat.getColor(
                activityContext,
                R.color.primary_ups_text_color
            )
        )
        requireView().findViewById<UPSTextView>(ViewIds.teacher_duties).setTextColor(
            ContextCompat.getColor(
                activityContext,
                R.color.primary_ups_text_color
            )
        )
        requireView().findViewById<UPSTextView>(ViewIds.learning_goals).setTextColor(
            ContextCompat.getColor(
                activityContext,
                R.color.primary_ups_text_color
            )
        )

    }

    override fun getLayoutId(): Int {
        return R.layout.mission_fragment
    }

    /**
     * Returns the base fragment's activityContext, so the click listeners and setAllTabsDisabled
     * resolve drawables and colours against the same context.
     */
    private fun getHostActivity(): Activity {
        return activityContext
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

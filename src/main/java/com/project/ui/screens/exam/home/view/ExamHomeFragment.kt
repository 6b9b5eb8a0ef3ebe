/*
 * Shows a three-page pager of exam, prep and grammar screens, with three tab buttons above it that
 * move the pager and restyle themselves. onCreate restores the selected tab index from the saved
 * bundle before onViewCreated builds the adapter and calls setupTabs, which highlights that index.
 * The fragment also drives a BackgroundAudioViewModel scoped to the activity. It sets that model's
 * progress when the activity is created, plays while the fragment is started and pauses when it
 * stops. isReady gives the exam page first say while the pager shows it.
 */
package com.project.ui.screens.exam.home.view

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.base.fragment.BaseFragment
import com.base.view.ActionBarProvider
import com.project.ui.actionbar.ActionBarMainTitleBack
import com.project.ui.screens.exam.home.view.exampage.view.ExamPageFragment
import com.project.viewmodel.BackgroundAudioViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_exam_home.*

class ExamHomeFragment : BaseFragment() {
    // Created in onViewCreated; isReady reads it, so calling isReady before the view exists throws
    // UninitializedPropertyAccessException.
    private lateinit var pagerAdapter: ExamPagerAdapter
    // Assigned in getBinder; setupTabs calls setTag on it, so getBinder must already have run by
    // then or the lateinit access throws.
    private lateinit var actionBarController: ActionBarMainTitleBack
    // Pager position of the highlighted tab: 0 exam, 1 prep, 2 grammar; it survives recreation
    // under the "current.tab" key.
    private var currentTab = 0
    // Obtained with the activity as owner, so every fragment of the same activity that asks for it
    // gets this one instance.
    private lateinit var backgroundAudioViewModel: BackgroundAudioViewModel
    override fun getBinder(): ActionBarProvider {

        actionBarController = ActionBarMainTitleBack(this)
        return actionBarController
    }

    override fun getLayoutId(): Int = R.layout.layout_exam_home

    // navigable starts true and nothing in this class changes it, so the action bar is always
    // requested.
    override fun hasActionBar(): Boolean = navigable


    private var navigable: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pagerAdapter = ExamPagerAdapter(childFragmentManager)
        pageExam.setAdapter(pagerAdapter)
        // With only three pages, a limit of 3 keeps every page alive instead of destroying the
        // ones off screen.
        pageExam.setOffscreenPageLimit(3)
        setupTabs()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null on first creation; on recreation it holds the index written by onSaveInstanceState.
        savedInstanceState?.let {
            currentTab = it.getInt("current.tab")
        }

        // activity!! throws if the fragment is not attached to an activity at this point.
        backgroundAudioViewModel = ViewModelProviders
                .of(activity!!, ViewModelFactory()).get(BackgroundAudioViewModel::class.java)


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        backgroundAudioViewModel.progress.value = 15
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop so the audio plays only while this fragment is started.
        backgroundAudioViewModel.state.value = BackgroundAudioViewModel.StateAudio.PLAY
    }

    override fun onStop() {
        super.onStop()
        backgroundAudioViewModel.state.value = BackgroundAudioViewModel.StateAudio.PAUSE

    }

    private fun setupTabs() {
        actionBarController.setTag(getString(R.string.test))
        // Restyles the buttons for the restored index; each click below sets the pager item and
        // the highlight together.
        selectTab(currentTab)
        doExam.setOnClickListener {
            pageExam.currentItem = 0
            selectTab(0)
        }
        prep.setOnClickListener {
            pageExam.currentItem = 1
            selectTab(1)
        }
        grammar.setOnClickListener {
            pageExam.currentItem = 2
            selectTab(2)
        }
    }

    private fun selectTab(tab: Int) {
        // Clearing all three first leaves only the chosen tab highlighted; an index outside 0..2
        // leaves all three disabled but is still stored.
        resetTabStyles()
        when (tab) {
            0 -> {
                doExam
                        .background = ContextCompat.getDrawable(activityContext, R.drawable.tab_left_enable)
                doExam
                        .setTextColor(ContextCompat.getColor(activityContext, android.R.color.white))
            }

            1 -> {

                prep
                        .background = ContextCompat.getDrawable(activityContext, R.drawable.tab_centrer_enable)
                prep
                        .setTextColor(ContextCompat.getColor(activityContext, android.R.color.white))
            }

            2 -> {

                grammar
                        .background = ContextCompat.getDrawable(activityContext, R.drawable.tab_right_enable)
                grammar
                        .setTextColor(ContextCompat.getColor(activityContext, android.R.color.white))
            }
            else -> {
            }
        }
        currentTab = tab
    }

    private fun resetTabStyles() {
        doExam
                .background = ContextCompat.getDrawable(activityContext, R.drawable.tab_disable)
        prep
                .background = ContextCompat.getDrawable(activityContext, R.drawable.tab_disable)
        grammar
                .background = ContextCompat.getDrawable(activityContext, R.drawable.tab_disable)
        doExam
                .setTextColor(ContextCompat.getColor(activityContext, R.color.primary_ups_text_color))
        prep
                .setTextColor(ContextCompat.getColor(activityContext, R.color.primary_ups_text_color))
        grammar
                .setTextColor(ContextCompat.getColor(activityContext, R.color.primary_ups_text_color))
    }

    override fun isReady(): Boolean {

        // The exam page gets the first chance to handle this while it is shown
        if (pageExam.currentItem == 0)
            // instantiateItem returns the fragment already held for position 0, or builds it
            // through getItem, so the cast holds while position 0 is ExamPageFragment.
            if ((pagerAdapter.instantiateItem(pageExam, 0) as ExamPageFragment).isReady())
                return true
        // Reached when another page is shown or the exam page returns false.
        return super.isReady()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onCreate.
        outState.putInt("current.tab", currentTab)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}

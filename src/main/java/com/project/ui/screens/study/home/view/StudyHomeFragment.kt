/*
 * Lists the study units in a RecyclerView and routes taps on them to further screens. onCreate
 * creates the presenter and an activity-scoped audio view model. onViewCreated attaches this view
 * to the presenter and sets up the list, and onActivityCreated starts the load. The presenter then
 * calls showUnits. A tap on an unlocked unit stores its position and the unit, then opens
 * UnitDetailDialog with this fragment as its target. A tap on a locked unit opens an expiry dialog
 * instead. onActivityResult maps the returned request codes to the theory, grammar or course list
 * screens.
 */
package com.project.ui.screens.study.home.view

import android.app.Activity.RESULT_OK
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.base.util.StyleAnimation
import com.base.view.ActionBarProvider
import com.project.ui.actionbar.ActionBarProfile
import com.project.ui.customview.CourseExpiresDialog
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.courses.list.CourseListFragment
import com.project.ui.screens.study.home.model.ItemUnit
import com.project.ui.screens.study.home.presenter.StudyHomePresenter
import com.project.ui.screens.study.home.presenter.StudyHomePresenterImpl
import com.project.ui.screens.study.home.view.grammar.view.GrammarFragment
import com.project.ui.screens.study.home.view.learntheory.TheoryFragment
import com.project.viewmodel.BackgroundAudioViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_study_home.*

class StudyHomeFragment : BaseFragment(), StudyHomeView{
    private lateinit var actionbarController: ActionBarProfile
    // actionbarController is lateinit and set only here, so setCoin and setTag in onViewCreated
    // depend on this having run first.
    override fun getBinder(): ActionBarProvider {
        actionbarController = ActionBarProfile(this)
        return actionbarController
    }

    // backEnabled is never changed in this class, so this returns true.
    override fun hasActionBar(): Boolean {
        return backEnabled
    }


    private lateinit var unitAdapter: UnitAdapter
    private lateinit var iStudyHomePresenter: StudyHomePresenter
    // Set only by onItemClick for an unlocked unit; onActivityResult checks isInitialized before
    // reading it.
    private lateinit var unitItem: ItemUnit
    private lateinit var backgroundAudioViewModel: BackgroundAudioViewModel
    private var backEnabled = true

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserPreferences.getInstance().learningPackage = true
        iStudyHomePresenter = StudyHomePresenterImpl()
        // Scoping to the activity shares one BackgroundAudioViewModel with the activity's other
        // fragments; activity!! throws if the fragment is not attached.
        backgroundAudioViewModel = ViewModelProviders.of(activity!!, ViewModelFactory()).get(BackgroundAudioViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.fragment_study_home

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view is attached here, before onActivityCreated starts the load, so the presenter
        // has a view to call when the response arrives.
        iStudyHomePresenter.handleMessage(this)
        actionbarController.setCoin(33)
        actionbarController.setTag(getString(R.string.study_home_act_title))
        unitAdapter = UnitAdapter(this::onItemClick)
        rclUnit.layoutManager = LinearLayoutManager(activityContext)
        rclUnit.adapter = unitAdapter

        // Each row gets item_study_decoration on its left, right and top and nothing at the
        // bottom, so the gap between rows is one top offset.
        rclUnit.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = activityContext.resources.getDimensionPixelSize(R.dimen.item_study_decoration)
                outRect.right = activityContext.resources.getDimensionPixelSize(R.dimen.item_study_decoration)
                outRect.top = activityContext.resources.getDimensionPixelSize(R.dimen.item_study_decoration)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the view keeps a late response from calling showUnits after rclUnit is gone.
        iStudyHomePresenter.reset()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, so unitAdapter exists by the time showUnits is called.
        iStudyHomePresenter.loadUnits(api)
        backgroundAudioViewModel.setProgress(12)
    }

    override fun onStart() {
        super.onStart()
        // Audio is resumed only here and not in onResume, so after an onPause without onStop it
        // stays paused until the next onStart.
        backgroundAudioViewModel.setState(BackgroundAudioViewModel.StateAudio.PLAY)
    }

    override fun onStop() {
        super.onStop()
        backgroundAudioViewModel.setState(BackgroundAudioViewModel.StateAudio.PAUSE)
    }

    override fun onPause() {
        super.onPause()
        // onPause runs before onStop, so the audio is already paused by the time onStop repeats
        // the call.
        backgroundAudioViewModel.setState(BackgroundAudioViewModel.StateAudio.PAUSE)
    }

    override fun showUnits(listUnit: ArrayList<ItemUnit>) {
        unitAdapter.setUnits(listUnit)
        // This returns to the row last opened, which onItemClick stores in UserPreferences.
        rclUnit.scrollToPosition(UserPreferences.getInstance().positionClick)
    }

    // position is the row index from the adapter and is later used by showUnits to scroll back.
    private fun onItemClick(unit: ItemUnit, position:Int) {
        if (unit.isLocked) {
            // Request code 1231 is handled in onActivityResult by opening the course list.
            val dialog = CourseExpiresDialog.newInstance(1)
            dialog.setTargetFragment(this, 1231)
            dialog.show(fragmentManager, "")
        } else {
            // Stored before the dialog opens, so the next load scrolls back to this row.
            UserPreferences.getInstance().positionClick = position
            unitItem = unit

            //show dialog
            val dialog = UnitDetailDialog.newInstance(unit)
            // onActivityResult has no branch for 1001 and acts only on 101 to 104 and on 1231.
            dialog.setTargetFragment(this, 1001)
            dialog.show(fragmentManager, "")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results open nothing.
        if( resultCode != RESULT_OK){
            return
        }
        // Codes 101 to 104 read unitItem, which throws if no unit was tapped since this fragment
        // was created.
        if (requestCode in 101..104 && !::unitItem.isInitialized) {
            return
        }
        when(requestCode){
            101 -> {
                // Opens the theory page at the unit's urlLearnTheory.
                replaceFragmentInFragment(TheoryFragment.newInstance(getString(R.string.theory), unitItem.urlLearnTheory), animation = StyleAnimation.SLIDE_FROM_RIGHT)
            }
            102->{
                // Code 102 passes only the unit, while 103 and 104 pass 2 and 3 as a second
                // argument.
                replaceFragmentInFragment(GrammarFragment.newInstance(unitItem), animation = StyleAnimation.SLIDE_FROM_RIGHT)
            }
            103 ->{
                replaceFragmentInFragment(GrammarFragment.newInstance(unitItem, 2), animation = StyleAnimation.SLIDE_FROM_RIGHT)
            }
            104->{
                replaceFragmentInFragment(GrammarFragment.newInstance(unitItem, 3), animation = StyleAnimation.SLIDE_FROM_RIGHT)
            }
            1231 ->{
                // This call gives no animation argument, unlike the unit screens above, so the
                // helper's default animation is used.
                replaceFragmentInFragment(CourseListFragment())
            }
        }
    }
}

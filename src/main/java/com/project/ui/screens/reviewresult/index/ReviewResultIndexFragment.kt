/*
 * Shows the exam score and a four-column grid with one cell per question. Tapping a cell opens
 * ReviewResultFragment at that question through replaceFragmentInFragment. Both screens get
 * ExaminationHomeViewModel scoped to the activity, so they read the same results. onViewCreated
 * creates the adapter before setupViewModel, because the observer feeds that adapter. The score is
 * read only after that step.
 */
package com.project.ui.screens.reviewresult.index

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.base.view.ActionBarProvider
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.project.ui.actionbar.ActionBarIndexReviewResult
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.GridSpacingItemDecoration
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.exam.resultscreen.view.ResultIndexAdapter
import com.project.ui.screens.reviewresult.result.ReviewResultFragment
import com.project.viewmodel.ExaminationHomeViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_review_result_index_examination.*

class ReviewResultIndexFragment : BaseFragment() {

    private lateinit var actionBarController: ActionBarProvider
    private lateinit var adapter: ResultIndexAdapter
    private lateinit var viewModel: ExaminationHomeViewModel
    @LayoutRes
    override fun getLayoutId() = R.layout.layout_review_result_index_examination
    override fun hasActionBar() = true
    override fun getBinder(): ActionBarProvider {
        actionBarController = ActionBarIndexReviewResult(this)
        return actionBarController
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cell width is the screen width minus two extreme-larger margins, two largest margins and
        // four small gaps, divided by the four columns. For example, a width of 1080 with margins
        // of 32, 24 and 8 gives (1080-64-48-32)/4 = 234.
        val itemSize =
            (ScreenUtils.getScreenWidth(activityContext) - resources.getDimensionPixelSize(R.dimen.space_extreme_larger) * 2 - resources.getDimensionPixelSize(
                R.dimen.space_largest
            ) * 2 - resources.getDimensionPixelSize(R.dimen.space_small) * 4).div(4)
        // The click callback receives the tapped cell's position, which becomes the starting page
        // of the review screen.
        adapter =
            ResultIndexAdapter(
                itemSize
            ) { position ->
                this@ReviewResultIndexFragment.replaceFragmentInFragment(
                    ReviewResultFragment.newInstance(position)
                )
            }
        listIndexResult.addItemDecoration(
            GridSpacingItemDecoration(
                activity!!,
                resources.getDimensionPixelOffset(R.dimen.space_small),
                4
            )
        )
        // The span count of 4 must match the divisor in itemSize and the count given to
        // GridSpacingItemDecoration.
        listIndexResult.layoutManager = GridLayoutManager(activity, 4)
        listIndexResult.adapter = adapter
        setupViewModel()
        // The `!!` calls throw if correctCount or results has not been set before this view is
        // created. For example, 7 correct answers out of 10 results show a score of 7.0.
        val rightAnswer = viewModel.correctCount.value!!.toDouble()
        val total = viewModel.results.value?.size!!
        // Score on a 10-point scale, followed by correct answers and total questions
        view.findViewById<UPSTextView>(R.id.txtScore).text = getString(
            R.string.examination_point,
            rightAnswer / total.toDouble() * 10,
            viewModel.correctCount.value!!,
            viewModel.results.value?.size!!
        )
    }

    override fun setState(state: Int) {
        super.setState(state)
        when (state) {
            // Only state 5 adds behaviour here, and every other state is left to BaseFragment.
            5 -> isReady()
        }
    }

    private fun setupViewModel() {
        // Scoping to the activity returns the same instance that ReviewResultFragment gets.
        viewModel = ViewModelProviders.of(activity!!, ViewModelFactory()).get(ExaminationHomeViewModel::class.java)
        viewModel.results.observe(this, Observer {
            // An empty list is skipped, so the grid keeps its earlier items, while null still goes
            // on to setItems.
            if (it != null && it.size == 0) {
                return@Observer
            }
            adapter.setItems(it)
        })
    }

    override fun onDestroyView() {
        // Drops the observer registered with this fragment as owner, so results stop reaching the
        // adapter once the view is gone.
        viewModel.results.removeObservers(this)
        super.onDestroyView()
    }
}

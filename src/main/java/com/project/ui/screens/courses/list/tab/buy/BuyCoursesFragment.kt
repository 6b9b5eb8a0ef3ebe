/*
 * Shows the tab-1 course list in a pull-to-refresh RecyclerView and opens a CourseDetailFragment
 * when an item is tapped. onViewCreated builds the adapter first, then the presenter that receives
 * it, then wires the list and the refresh gesture. onActivityCreated starts the first load, and
 * the presenter reports back through the CourseListView methods.
 */
package com.project.ui.screens.courses.list.tab.buy

import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.project.ui.audio.DialogHelper
import com.project.ui.screens.courses.list.mvp.BoughtCoursesAdapter
import com.project.ui.screens.courses.list.mvp.CourseListContract
import com.project.ui.screens.courses.list.mvp.CourseListPresenterImpl
import com.project.ui.screens.courses.list.tab.detail.CourseDetailFragment
import com.wes.ups.R

class BuyCoursesFragment : BaseFragment(), CourseListContract.CourseListView {
    // Tab type passed to the presenter when loading courses
    private val tabType = 2
    private lateinit var adapter: BoughtCoursesAdapter
    private lateinit var presenter: CourseListContract.CourseListPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A tap swaps the parent fragment's content for the detail screen of the tapped course.
        // With no parent fragment, the tap does nothing.
        adapter = BoughtCoursesAdapter(tabType) { bought ->
            parentFragment?.let {
                it.replaceFragmentInFragment(
                    CourseDetailFragment.newInstance(bought)
                )
            }
        }
        presenter = CourseListPresenterImpl(this, adapter, api!!)
        val decor = SpacingItemDecoration()

        // The this@ label is needed: inside apply, a bare adapter would mean the RecyclerView's
        // own property.
        requireView().findViewById<RecyclerView>(ViewIds.rvCourses).apply {
            addItemDecoration(decor)
            adapter = this@BuyCoursesFragment.adapter
        }

        // Each pull reloads the same tab. The spinner stays on until hideLoading runs.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh)
            .setOnRefreshListener { presenter.loadCourses(tabType) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onViewCreated, so the lateinit presenter is already set when the first
        // load starts.
        presenter.loadCourses(tabType)
    }

    override fun showError() {
        DialogHelper.showErrorDialog(parentFragment?.fragmentManager)
    }

    override fun showLoading() {
        // view is null once the view is destroyed, so these calls then have no effect.
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh)
            ?.isRefreshing = true
    }

    override fun hideLoading() {
        view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh)
            ?.isRefreshing = false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_buy_course
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Puts 20 pixels above every item, the first one included, and leaves the other sides
            // as the superclass set them.
            outRect.top = 20
        }
    }
}

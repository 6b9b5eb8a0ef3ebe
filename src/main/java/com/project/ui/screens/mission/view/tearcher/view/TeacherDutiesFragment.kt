/*
 * Shows the teacher's missions in a pull-to-refresh list and serves as the MissionView for its
 * presenter. The presenter is made in onCreate and the adapter and list callbacks in
 * onViewCreated. The first load happens in onActivityCreated, only when the adapter is empty.
 * Pulling down asks for a fresh batch, and scrolling near the end asks for more unless a load is
 * already running. Results come back through showMissions, which replaces on refresh and appends
 * otherwise, followed by hideRefreshing.
 */
package com.project.ui.screens.mission.view.tearcher.view

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.base.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.views.pullrefreshview.AppPullRefreshLayout
import com.base.views.pullrefreshview.AppScrollListener
import com.project.ui.customcomponent.DescriptionView
import com.project.ui.screens.mission.model.ItemTearcherMission
import com.project.ui.screens.mission.view.tearcher.presenter.TeacherMissionPresenter
import com.wes.ups.R

class TeacherDutiesFragment : BaseFragment(), MissionView {
    private lateinit var adapter: MissionAdapter
    private lateinit var presenter: TeacherMissionPresenter
    override fun getLayoutId(): Int = R.layout.fragment_teacher_duties

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = TeacherMissionPresenter(api, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<DescriptionView>(ViewIds.descripTeacher).setTitle(getString(R.string.supportMissionTeacher))
        adapter = MissionAdapter({
            // Tapping a row's play button shows its description in a short toast.
            Toast.makeText(context, it.description, Toast.LENGTH_SHORT).show()
        })
        view.findViewById<AppPullRefreshLayout>(ViewIds.listMission).setLayoutManager(LinearLayoutManager(activityContext))
        view.findViewById<AppPullRefreshLayout>(ViewIds.listMission).recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        view.findViewById<AppPullRefreshLayout>(ViewIds.listMission).setAdapter(adapter)
        view.findViewById<AppPullRefreshLayout>(ViewIds.listMission).setOnAppRefresh {
            // The indicator is switched on here and off by hideRefreshing, which loadMissions
            // calls before it returns.
            view.findViewById<AppPullRefreshLayout>(ViewIds.listMission).isRefreshing = true
            presenter.loadMissions(true)

        }
        view.findViewById<AppPullRefreshLayout>(ViewIds.listMission).setOnAppScrollListener(object : AppScrollListener {
            override fun onScrolled(recyclerView: RecyclerView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // The isLoading check keeps scroll events from starting a second load while one
                // runs.
                if (isNearEnd(firstVisibleItem, visibleItemCount, totalItemCount) && !presenter.isLoading()) {
                    presenter.loadMissions(false)
                }
            }

            override fun onScrollStart(recyclerView: RecyclerView) {}
            override fun onScrollEnd(recyclerView: RecyclerView) {}
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onViewCreated has already created the adapter here, and the first load runs only when it
        // holds no items.
        if (adapter!!.isEmpty) {
            presenter.loadMissions(true)
        }
    }

    override fun showMissions(listData: ArrayList<ItemTearcherMission>, refresh: Boolean) {
        if (refresh) {
            adapter?.setItems(listData)
        } else {
            adapter?.addItems(listData)
        }
    }

    override fun hideRefreshing() {
        // This needs the fragment's view, and view!! throws if it is called after the view is
        // destroyed.
        view!!.findViewById<AppPullRefreshLayout>(ViewIds.listMission).isRefreshing = false
    }

    // Whether the list is scrolled close enough to its end to load more items.
    private fun isNearEnd(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int): Boolean {
        // A list no longer than its visible rows never asks for more.
        if (adapter!!.getSize() <= visibleItemCount) return false
        var buffer = 4
        val thresholdTotal: Int
        // With 9 or fewer items the buffer drops to 0 and only an exact hit on the last row
        // counts, for example first 3 plus visible 6 equals total 9. With 20 items the threshold
        // is 16, so first 10 plus visible 6 already loads more.
        if (totalItemCount / 2 <= buffer) {
            buffer = 0
            thresholdTotal = totalItemCount - buffer
            return firstVisibleItem + visibleItemCount == thresholdTotal
        } else thresholdTotal = totalItemCount - buffer
        return firstVisibleItem + visibleItemCount >= thresholdTotal
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

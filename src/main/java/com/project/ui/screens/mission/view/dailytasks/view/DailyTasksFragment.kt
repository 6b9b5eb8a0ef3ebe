/*
 * Hosts the daily task list: it creates the presenter, wires pull-to-refresh and scrolling to
 * presenter.loadTasks, and implements DailyTasksView so replies land in the adapter. A pull
 * reloads from the first page and replaces the rows. Scrolling near the end requests the next page
 * and appends only new tasks. The first load happens in onActivityCreated, once the adapter
 * exists.
 */
package com.project.ui.screens.mission.view.dailytasks.view

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast
import com.base.fragment.BaseFragment
import com.base.views.pullrefreshview.AppScrollListener
import com.project.ui.screens.mission.model.ItemDailyTask
import com.project.ui.screens.mission.view.dailytasks.presenter.DailyTasksPresenter
import com.wes.ups.R
import kotlinx.android.synthetic.main.daily_task_fragment.*

class DailyTasksFragment : BaseFragment(), DailyTasksView {

    companion object {
        /**
         * Number of rows from the end at which scrolling triggers the next page load in long
         * lists.
         */
        const val OFFSET_ITEM = 4
    }

    private lateinit var adapterDaily: DailyTaskAdapter
    private lateinit var presenter: DailyTasksPresenter

    override fun getLayoutId() = R.layout.daily_task_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is built once per fragment instance, so it and its page count survive view
        // recreation while the adapter does not.
        presenter = DailyTasksPresenter(api, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapterDaily = DailyTaskAdapter {
            Toast.makeText(context, it.missionName, Toast.LENGTH_SHORT).show()
        }

        listMission.setLayoutManager(LinearLayoutManager(activityContext))
        listMission.recyclerView.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        listMission.setAdapter(adapterDaily)
        listMission.setOnAppRefresh {
            // Shows the spinner at once, and hideRefresh clears it when the call finishes.
            listMission.setRefreshing(true)
            presenter.loadTasks(true)
        }
        listMission.setOnAppScrollListener(object : AppScrollListener {
            override fun onScrollEnd(rv: RecyclerView) = Unit

            override fun onScrollStart(rv: RecyclerView) = Unit

            override fun onScrolled(rv: RecyclerView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                // isLoading blocks repeat requests while scroll events keep arriving during a
                // pending load.
                if (isNearEnd(firstVisibleItem, visibleItemCount, totalItemCount) &&
                        presenter.isLoading.not()
                )
                presenter.loadTasks(false)
            }
        })
    }

    // Whether the list is scrolled close enough to its end to load the next page.
    private fun isNearEnd(firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int): Boolean {
        val itemCount = adapterDaily.getTaskCount()
        // Never loads more while the adapter holds visibleItemCount items or fewer.
        if (itemCount <= visibleItemCount) {
            return false
        }

        // Integer division: the offset applies from 10 items. With 12, 12/2=6>4, so it fires at
        // firstVisibleItem+visibleItemCount>=8. With 8, 8/2=4, so it fires only at exactly 8.
        return if (totalItemCount / 2 > OFFSET_ITEM) {
            firstVisibleItem + visibleItemCount >= totalItemCount - OFFSET_ITEM
        } else {
            firstVisibleItem + visibleItemCount == totalItemCount
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onViewCreated, when a new, empty adapter is in place, so the first page is
        // requested for each fresh view.
        if (adapterDaily.isItemsEmpty()) presenter.loadTasks(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun hideRefresh() {
        listMission.setRefreshing(false)
    }

    override fun showTasks(listData: ArrayList<ItemDailyTask>, isRefresh: Boolean) {
        // A refresh replaces all rows, and a later page is appended with duplicates skipped.
        if (isRefresh) adapterDaily.setItems(listData) else
            adapterDaily.addAllUnique(listData)
    }
}

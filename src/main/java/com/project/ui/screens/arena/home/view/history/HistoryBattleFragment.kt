/*
 * Shows the battle history screen. getLayoutId supplies layout_history_battle, and onViewCreated
 * sets up the listHistory RecyclerView with a vertical linear layout, spacing between rows and a
 * HistoryBattleAdapter.
 */
package com.project.ui.screens.arena.home.view.history

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.project.ui.customcomponent.ListSpacingItemDecoration
import com.project.ui.screens.arena.home.view.history.model.BattleHistoryItem
import com.wes.ups.R

class HistoryBattleFragment : BaseFragment() {
    private val layoutId = R.layout.layout_history_battle
    /**
     * Created in onViewCreated; because it is lateinit, reading it before then throws.
     */
    private lateinit var adapter: HistoryBattleAdapter

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = HistoryBattleAdapter()
        view.findViewById<RecyclerView>(ViewIds.listHistory).apply {
            layoutManager = LinearLayoutManager(activity)
        }
        view.findViewById<RecyclerView>(ViewIds.listHistory).apply {
            // The spacing comes from the space_largest dimension, converted to whole pixels.
            addItemDecoration(
                ListSpacingItemDecoration(
                    activity!!,
                    this@HistoryBattleFragment.resources.getDimensionPixelOffset(R.dimen.space_largest)
                )
            )
        }
        view.findViewById<RecyclerView>(ViewIds.listHistory).apply {
            adapter = this@HistoryBattleFragment.adapter
        }

        // The list handed to the adapter is newly created and empty, so the screen shows no rows.
        val list = ArrayList<BattleHistoryItem>()
        adapter.setItems(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows daily tasks in a RecyclerView, one row per task with its name and completeTime, and
 * reports taps on a row's play button through onDailyTaskClick. Refreshes replace the list with
 * setItems, while further pages go through addAllUnique.
 */
package com.project.ui.screens.mission.view.dailytasks.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.project.ui.screens.mission.model.ItemDailyTask
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_mission.view.*

class DailyTaskAdapter(val onDailyTaskClick: (ItemDailyTask) -> Unit) :
        RecyclerView.Adapter<DailyTaskAdapter.DailyTaskViewHolder>() {

    private var items = ArrayList<ItemDailyTask>()

    override fun onBindViewHolder(holder: DailyTaskViewHolder, position: Int) {
        val item = items[position]
        holder.bindItem(item)
        // The listener is replaced on every bind, so a recycled row reports the task it currently
        // shows.
        holder.itemView.btnPlay.setOnClickListener {
            onDailyTaskClick.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyTaskViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_mission, parent, false)
        return DailyTaskViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun isItemsEmpty(): Boolean {
        return items.isEmpty()
    }

    fun setItems(data: ArrayList<ItemDailyTask>) {
        // Keeps the passed list itself as backing storage rather than a copy.
        items = data
        notifyDataSetChanged()
    }

    fun getTaskCount(): Int {
        return items.size
    }

    fun addAllUnique(listData: ArrayList<ItemDailyTask>) {
        for (item in listData) {
            // Duplicates are found with ItemDailyTask's equals, so re-fetched tasks are not shown
            // twice.
            if (!items.contains(item)) items.add(item)
        }
        notifyDataSetChanged()
    }

    inner class DailyTaskViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindItem(item: ItemDailyTask) {
            itemView.txtContentMission.text = item.missionName
            itemView.txtCoint.text = item.completeTime.toString()
        }
    }
}

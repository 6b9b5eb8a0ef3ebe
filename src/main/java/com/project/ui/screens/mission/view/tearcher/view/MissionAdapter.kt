/*
 * Shows missions in a RecyclerView: each row is inflated from item_mission_teacher and filled by
 * the holder's bind, and its play button passes the row's item to onMissionClick. setItems swaps
 * in a new list and addItems appends to the current one, and both redraw every row.
 */
package com.project.ui.screens.mission.view.tearcher.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.base.R.id as ViewIds
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.mission.model.ItemTearcherMission
import com.wes.ups.R

class MissionAdapter(var onMissionClick: (ItemTearcherMission) -> Unit) : RecyclerView.Adapter<MissionAdapter.MissionViewHolder>() {
    inner class MissionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: ItemTearcherMission) {
            itemView.findViewById<UPSTextView>(ViewIds.txtLessionName).text = item.description
            itemView.findViewById<UPSTextView>(ViewIds.txtDateTime).text = item.dueDate
            itemView.findViewById<UPSTextView>(ViewIds.txtUser).text = item.status
            // endDate is written to txtPoint and startDate to txtCoint, as the fields stand.
            itemView.findViewById<UPSTextView>(ViewIds.txtPoint).text = item.endDate
            itemView.findViewById<UPSTextView>(ViewIds.txtCoint).text = item.startDate
        }
    }

    private var items: ArrayList<ItemTearcherMission> = arrayListOf()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MissionViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_mission_teacher, parent, false)
        return MissionViewHolder(view)
    }

    override fun onBindViewHolder(holder: MissionViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
        // The listener is set again on each bind, so a recycled row reports its current item.
        holder.itemView.findViewById<LinearLayout>(ViewIds.btnPlay).setOnClickListener {
            onMissionClick.invoke(item)
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(data: ArrayList<ItemTearcherMission>) {
        // The caller's list is kept by reference, so later addItems calls grow that same list.
        items = data
        this.notifyDataSetChanged()
    }

    fun addItems(listData: ArrayList<ItemTearcherMission>) {
        listData.forEach {
            // ItemTearcherMission's equals decides what counts as a duplicate, and matching items
            // are skipped.
            if(!items.contains(it)){
                items.add(it)
            }
        }
        this.notifyDataSetChanged()
    }

    fun getSize() = items.size
    val isEmpty: Boolean
        get() = items.isEmpty()
}

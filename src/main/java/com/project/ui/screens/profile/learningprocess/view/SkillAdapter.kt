/*
 * Lists ProcessItem rows, each showing the item's name, its percent as text and a progress bar,
 * and reports taps to the onclickItem callback. setItems replaces the whole list and triggers a
 * full rebind; until it is called, the adapter shows no rows. The create and bind overrides hand
 * off to inflateHolder and bindHolder, which use SkillViewHolder to fill each row.
 */
package com.project.ui.screens.profile.learningprocess.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.wes.ups.R as ViewIds
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.profile.learningprocess.model.ProcessItem
import com.wes.ups.R

class SkillAdapter(val onclickItem: (item: ProcessItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setItems is called; getItemCount treats null as zero rows.
     */
    private var items: ArrayList<ProcessItem>? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because this adapter creates only SkillViewHolder instances.
        bindHolder(
            holder as SkillViewHolder,
            position
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateHolder(
            parent,
            viewType
        )
    }

    /**
     * The parent supplies layout params, but the row is not attached to it, because RecyclerView
     * attaches rows itself.
     */
    fun inflateHolder(parent: ViewGroup, viewType: Int): SkillViewHolder = SkillViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_professional_skill, parent, false))


    override fun getItemCount(): Int = items?.size ?: 0

    fun bindHolder(holder: SkillViewHolder, position: Int) {
        val item: ProcessItem = items?.get(position) ?: ProcessItem()
        holder.bind(item)
        holder.itemView.setOnClickListener {
            // The item is read again at tap time from the bound position, so it reflects the list
            // current at that moment.
            val item: ProcessItem = items?.get(position) ?: ProcessItem()
            onclickItem(item)
        }
    }

    /**
     * Gives the same figure as getItemCount.
     */
    val count: Int get() = items?.size ?: 0

    fun setItems(list: ArrayList<ProcessItem>) {
        this.items = list
        notifyDataSetChanged()
    }

    inner class SkillViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: ProcessItem) {
            val tvDescription = itemView.findViewById<UPSTextView>(ViewIds.id.tvDescription)
            tvDescription.text = item.name

            val tvProcess = itemView.findViewById<UPSTextView>(ViewIds.id.tvProcessSkill)
            // A percent of 75 reads "75/100 %" and fills the bar to 75 of its default maximum of
            // 100.
            tvProcess.text = "${item.percent}/100 %"

            val progressBar = itemView.findViewById<ProgressBar>(ViewIds.id.progressLearning)
            progressBar.progress = item.percent
        }
    }
}

/*
 * Renders one row per ItemLevelSkill from item_detail_skill_level. Each row shows the skill name,
 * a percent label and a ProgressBar, and both the label and the bar are driven by the same level
 * value. Rows come from the list given to setItems, which rebinds everything through
 * notifyDataSetChanged.
 */
package com.project.ui.screens.detail_user.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.wes.ups.R.id as ViewIds
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.detail_user.model.ItemLevelSkill
import com.wes.ups.R

class SkillLevelAdapter : RecyclerView.Adapter<SkillLevelAdapter.SkillLevelHolder>() {
    /**
     * Empty until setItems is called, so nothing is drawn at first.
     */
    private var items = ArrayList<ItemLevelSkill>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkillLevelHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_detail_skill_level, parent, false)
        return SkillLevelHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Holds the caller's list itself, so later edits to it need a fresh notify call.
     */
    fun setItems(data: ArrayList<ItemLevelSkill>) {
        items = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SkillLevelHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    inner class SkillLevelHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal fun bind(item: ItemLevelSkill) {
            itemView.findViewById<UPSTextView>(ViewIds.titleSkill).text = item.nameSkill
            // The label appends "/100%" to the raw level, so a level of 40 reads "40/100%".
            itemView.findViewById<UPSTextView>(ViewIds.percentSkill).text = item.level.toString() + "/100%"
            // The bar uses the same level as the label, so the two stay in step. ProgressBar
            // clamps values outside 0..max.
            itemView.findViewById<ProgressBar>(ViewIds.proPercentSkill).progress = item.level
        }
    }
}

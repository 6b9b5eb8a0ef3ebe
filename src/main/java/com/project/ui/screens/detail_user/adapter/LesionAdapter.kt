/*
 * Fills a RecyclerView with one row per ItemLesion, inflating item_content_list_lesison and
 * copying lesionName and three learn fields into text views. setItems replaces the list and calls
 * notifyDataSetChanged, so every visible row is rebound from the new data.
 */
package com.project.ui.screens.detail_user.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R.id as ViewIds
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.detail_user.model.ItemLesion
import com.wes.ups.R

class LesionAdapter : RecyclerView.Adapter<LesionAdapter.LesionHolder>() {
    /**
     * Empty until setItems runs, so the count is zero rows.
     */
    private var items = ArrayList<ItemLesion>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LesionHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_content_list_lesison, parent, false)
        return LesionHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Stores the given list by reference, so edits made to it afterwards need another notify
     * before they appear.
     */
    fun setItems(data: ArrayList<ItemLesion>) {
        items = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: LesionHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    inner class LesionHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal fun bind(item: ItemLesion) {
            // Views are looked up by id on every bind, and the have_learned view receives
            // learnNumber.
            itemView.findViewById<UPSTextView>(ViewIds.lesion).text = item.lesionName
            itemView.findViewById<UPSTextView>(ViewIds.have_learned).text = item.learnNumber
            itemView.findViewById<UPSTextView>(ViewIds.learnTrue).text = item.learnTrue
            itemView.findViewById<UPSTextView>(ViewIds.learnFalse).text = item.learnFalse
        }
    }
}

/*
 * Shows grade items as checkbox rows. A click on a row or on its checkbox reports the item through
 * the constructor callback, clears every selected flag, marks the clicked item and rebinds all
 * rows. After any click exactly one item is selected, and that selection is kept in the items'
 * selected field, not in the views.
 */
package com.project.ui.screens.home.view

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.home.model.GradeItem
import com.wes.ups.R

class HomeAdapter(val onItemClick: (GradeItem) -> Unit) : RecyclerView.Adapter<HomeAdapter.ItemViewHolder>() {

    /**
     * Null until setItems runs, so getItemCount reports 0 and no rows are bound.
     */
    private var items: ArrayList<GradeItem>? = null

    private fun clearChecked() {
        items?.run {
            forEach {
                it.selected = false
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_content_question_arena, parent, false)
        return ItemViewHolder(itemView)
    }


    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items?.get(position)

        item?.apply {
            holder.bind(this)

            holder.itemView.setOnClickListener {
                // The callback runs before the selection changes, so the item's selected flag
                // still holds its old value here.
                onItemClick(this)
                clearChecked()
                this.selected = true
                // A full refresh is needed because the previously checked row may be anywhere in
                // the list. For example, with three items and the second clicked, every row
                // rebinds and only the second ends up checked.
                notifyDataSetChanged()
            }

            (holder.itemView.findViewById(com.base.R.id.checkBox) as CheckBox).setOnClickListener {
                onItemClick(this)
                clearChecked()
                this.selected = true
                notifyDataSetChanged()
            }

        }

    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: GradeItem) {

            // Unavailable items are disabled and shown struck through
            if (item.visible.not()) {
                itemView.isEnabled = false
                (itemView.findViewById(com.base.R.id.checkBox) as CheckBox).isEnabled = false
                (itemView.findViewById(com.base.R.id.checkBox) as CheckBox).isChecked = item.selected
                (itemView.findViewById(com.base.R.id.typeArena) as UPSTextView).text = Html.fromHtml("<strike>" + item.gradeName + "</strike>")

            } else {
                itemView.isEnabled = true
                (itemView.findViewById(com.base.R.id.checkBox) as CheckBox).isEnabled = true

                (itemView.findViewById(com.base.R.id.typeArena) as UPSTextView).text = item.gradeName
                (itemView.findViewById(com.base.R.id.checkBox) as CheckBox).isChecked = item.selected
            }

        }

    }

    fun setItems(items: ArrayList<GradeItem>) {
        // The passed list itself is kept, so later changes to it by the caller appear on the next
        // rebind.
        this.items = items
        notifyDataSetChanged()
    }

}

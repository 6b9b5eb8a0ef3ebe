/*
 * Shows a list of units behind a fixed back row at position 0, with a checkbox marking the one
 * selected unit. The caller supplies the list through setItems. Tapping a unit row or its checkbox
 * reports the tap through onItemClick, moves the selection flag to that unit and rebinds every
 * row, while tapping the back row only calls onBack. getItemViewType and getItemCount both account
 * for the one-row offset, so a unit's list index is its adapter position minus one.
 */
package com.project.ui.screens.arena.home.view.createroom.screen

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.wes.ups.R.id as ViewIds
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.arena.home.view.createroom.model.ItemUnitByGrade
import com.wes.ups.R
import java.util.ArrayList

class ContentAdapter(
    var onItemClick: (Int, String, String) -> Unit,
    var onBack: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selectedIndex: Int = 0
    /**
     * Holds the caller's list itself, so the isSelected flags set on a tap change the caller's
     * objects too.
     */
    private var items: ArrayList<ItemUnitByGrade> = ArrayList()
    private val itemType = 1
    private var backType = 0




    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: ItemUnitByGrade, isLast : Boolean) {
            itemView.findViewById<UPSTextView>(ViewIds.typeArena).text = item.unitName
            itemView.findViewById<CheckBox>(ViewIds.checkBox).isChecked = item.isSelected
            // Because row 0 is the back entry, the last unit sits at position items.size; with
            // three units that is position 3, which hides its bottom border.
            if (isLast) {
                itemView.findViewById<View>(ViewIds.border).visibility = View.GONE
            } else {
                itemView.findViewById<View>(ViewIds.border).visibility = View.VISIBLE
            }
        }
    }

    inner class BackViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {
        }
    }
    private fun clearSelection() {
        items.forEach {
            it.isSelected = false
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == backType) {
            val inflater = LayoutInflater.from(parent.context)
            viewHolder = BackViewHolder(
                inflater.inflate(R.layout.item_content_question_arena_back, parent, false)
            )
        } else {
            val inflater = LayoutInflater.from(parent.context)
            viewHolder = ItemViewHolder(
                inflater.inflate(R.layout.item_content_question_arena, parent, false)
            )
        }
        return viewHolder
    }

    // One extra row at the top for the back entry.
    override fun getItemCount(): Int = items.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder is BackViewHolder -> {
                holder.bind()
                holder.itemView.setOnClickListener {
                    onBack()
                }
            }
            holder is ItemViewHolder -> {
                // Shift past the back row: position 1 reads items[0], and position 3 of four rows
                // reads items[2].
                val adapterPosition = position - 1
                val item = items[adapterPosition]
                holder.bind(item, position == items.size)
                holder.itemView.setOnClickListener {
                    // The reported position still counts the back row, so the first unit arrives
                    // as 1, not 0.
                    onItemClick(position, item.unitId?:"", item.unitName ?: "")
                    clearSelection()
                    items[adapterPosition].isSelected = true

                    // Rebinds every row so the checkbox of the previously selected unit is cleared
                    // as well.
                    notifyDataSetChanged()
                }
                // The CheckBox handles its own clicks, so it needs the same action as the row; the
                // rebind afterwards sets its checked state again from isSelected.
                holder.itemView.findViewById<CheckBox>(ViewIds.checkBox).setOnClickListener {
                    onItemClick(position, item.unitId?:"", item.unitName?:"")
                    clearSelection()
                    items[adapterPosition].isSelected = true
                    notifyDataSetChanged()

                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val type = if (position == 0) {
            backType
        } else {
            itemType
        }
        return type
    }

    fun setItems(list: ArrayList<ItemUnitByGrade>) {
        items = list
        notifyDataSetChanged()
    }
}

/*
 * Lists exam level names and highlights the selected row with a colour and check icon, while every
 * other row gets back the colours and drawables its holder started with. The selected index lives
 * in the adapter and is read on each bind. The last row hides its border, and taps go to
 * onItemClick with the row's position and item.
 */
package com.project.ui.screens.exam.home.view.exampage.view

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.project.ui.screens.exam.home.view.prep.model.ItemExamLevel
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_exam_type.view.*

class ExamLevelAdapter(val onItemClick: (Int, ItemExamLevel) -> Unit
) : RecyclerView.Adapter<ExamLevelAdapter.ExamLevelViewHolder>() {

    private var items = ArrayList<ItemExamLevel>()
    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, type: Int) = ExamLevelViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_exam_type, parent, false)
    )

    override fun onBindViewHolder(holder: ExamLevelViewHolder, position: Int) {
        val item = items[position]
        holder.bind(position, item)
        holder.itemView.setOnClickListener {
            // Position and item are captured as of this bind, and the listener is replaced on each
            // rebind.
            onItemClick(position, item)
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(list: ArrayList<ItemExamLevel>) {
        // Keeps the caller's list itself, so later changes to that list are seen by the adapter.
        this.items = list
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        // Only stores the index; rows show the new highlight when they are next bound.
        selectedPosition = position
    }

    inner class ExamLevelViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Captured once, before any bind recolours the view, so a recycled holder that was
         * highlighted can go back to its layout defaults.
         */
        private val defaultTextColors = view.typeArena.textColors
        private val defaultDrawables = view.typeArena.compoundDrawables

        fun bind(position: Int, item: ItemExamLevel) {
            itemView.typeArena.text = item.examLevelName
            if (position == selectedPosition) {
                itemView.typeArena.setTextColor(ContextCompat.getColor(itemView.context, R.color.primary_pointer_color))
                itemView.typeArena.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_orange, 0)
            } else {
                itemView.typeArena.setTextColor(defaultTextColors)
                itemView.typeArena.setCompoundDrawables(defaultDrawables[0], defaultDrawables[1], defaultDrawables[2], defaultDrawables[3])
            }
            // With three items, positions 0 and 1 show the border and position 2 hides it.
            if (position == items.size - 1) {
                itemView.border.visibility = View.GONE
            } else {
                itemView.border.visibility = View.VISIBLE
            }
        }
    }
}

/*
 * Shows a list of ranking categories and highlights one of them. The adapter keeps the current
 * list and one selected index. bind compares each row's position with that index to pick
 * highlighted or default styling. Taps go to the caller's onItemClick with the row's position and
 * item. setSelectedPosition only stores the index, so a row's style changes the next time it is
 * bound, for example after setItems redraws all rows.
 */
package com.project.ui.screens.rank_all_game.view.ranking

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.project.ui.screens.rank_all_game.model.ItemDataRanking
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_exam_type.view.*

class ExamTypeAdapter(val onItemClick: ((position: Int, item: ItemDataRanking) -> Unit)) :
    RecyclerView.Adapter<ExamTypeAdapter.ExamTypeViewHolder>() {

    private var items: ArrayList<ItemDataRanking> = arrayListOf()
    // Index of the highlighted row; starts at the first row.
    private var selectedPosition: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamTypeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_exam_type, parent, false)
        return ExamTypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: ExamTypeViewHolder, position: Int) {
        val item = items[position]
        holder.bind(position, item)
        holder.itemView.setOnClickListener {
            // The position and item are the values captured when this row was bound.
            onItemClick(position, item)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(list: ArrayList<ItemDataRanking>) {
        // Keeps the caller's list instance rather than a copy, then redraws every row.
        items = list
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    inner class ExamTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Captured once from the freshly inflated row, before bind changes anything, so a reused
         * row that was highlighted can return to its original look.
         */
        private val defaultTextColors = view.typeArena.textColors
        private val defaultDrawables = view.typeArena.compoundDrawables

        fun bind(position: Int, item: ItemDataRanking) {
            itemView.typeArena.text = item.name
            if(position == selectedPosition) {
                itemView.typeArena.setTextColor(ContextCompat.getColor(itemView.context, R.color.primary_pointer_color))
                itemView.typeArena.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_orange, 0)
            } else {
                itemView.typeArena.setTextColor(defaultTextColors)
                itemView.typeArena.setCompoundDrawables(defaultDrawables[0], defaultDrawables[1], defaultDrawables[2], defaultDrawables[3])
            }
            // Hides the divider under the final row only; with three items, only the row at index
            // 2 has no border.
            if(position == items.size-1) itemView.border.visibility = View.GONE
            else itemView.border.visibility = View.VISIBLE
        }
    }
}

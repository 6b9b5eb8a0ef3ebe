/*
 * Lists option entries, drawing the one at selectedIndex in the accent color with a check mark and
 * the rest in the row's original style. Taps report the position, dataId and name through
 * onItemClick. The adapter never changes selectedIndex itself, so the caller sets it and rebinds
 * to move the highlight.
 */
package com.project.ui.screens.arena.home.view.createroom.screen

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R.id as ViewIds
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.arena.home.view.createroom.model.ItemDataCreateRoom
import com.wes.ups.R
import java.util.ArrayList

class ExamTypeAdapter(
    var onItemClick: (Int, String, String) -> Unit
) : RecyclerView.Adapter<ExamTypeAdapter.ExamTypeViewHolder>() {

    var selectedIndex: Int = 0
    private var items: ArrayList<ItemDataCreateRoom> = ArrayList()

    inner class ExamTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        // Captured once from the freshly inflated row, before any highlighting, so a recycled
        // holder that showed the check mark can be restored to its plain look.
        private val defaultTextColors = view.findViewById<UPSTextView>(ViewIds.typeArena).textColors
        private val defaultDrawables = view.findViewById<UPSTextView>(ViewIds.typeArena).compoundDrawables

        fun bind(position: Int, item: ItemDataCreateRoom) {
            itemView.findViewById<UPSTextView>(ViewIds.typeArena).text = item.name
            // Highlight the selected entry with the accent color and a check mark.
            if (position == selectedIndex) {
                itemView.findViewById<UPSTextView>(ViewIds.typeArena)
                    .setTextColor(ContextCompat.getColor(itemView.context, R.color.primary_pointer_color))
                itemView.findViewById<UPSTextView>(ViewIds.typeArena)
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_orange, 0)
            } else {
                itemView.findViewById<UPSTextView>(ViewIds.typeArena).setTextColor(defaultTextColors)
                // The saved drawables already carry bounds, so setCompoundDrawables is used rather
                // than the intrinsic-bounds variant.
                itemView.findViewById<UPSTextView>(ViewIds.typeArena).setCompoundDrawables(
                    defaultDrawables[0], defaultDrawables[1], defaultDrawables[2], defaultDrawables[3]
                )
            }

            // Hides the divider under the final entry: with four items, that is position 3.
            if (position == items.size - 1) {
                itemView.findViewById<View>(ViewIds.border).visibility = View.GONE
            } else {
                itemView.findViewById<View>(ViewIds.border).visibility = View.VISIBLE
            }
        }

    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamTypeViewHolder {
        return ExamTypeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_exam_type, parent, false)
        )

    }

    override fun onBindViewHolder(viewHolder: ExamTypeViewHolder, position: Int) {
        val item = items[position]
        viewHolder.bind(position, item)
        viewHolder.itemView.setOnClickListener {
            onItemClick(position, item.dataId, item.name)
        }
    }


    /**
     * Keeps the caller's list reference and rebinds every row; selectedIndex is left as it was.
     */
    fun setItems(list: ArrayList<ItemDataCreateRoom>) {
        items = list
        notifyDataSetChanged()
    }
}

/*
 * Lists grammar sums as a single-choice list. The row at selectedPosition shows the highlight
 * colour and an orange check, and every other row shows the text colour and drawables it had when
 * inflated. setItems swaps the whole list and redraws it. setSelectedPosition only moves the index
 * without notifying, so the change shows on the next bind. Row taps report position, category
 * number and name to onItemClick.
 */
package com.project.ui.screens.exam.home.view.grammar.sum.view

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R as ViewIds
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.exam.home.view.grammar.sum.model.ItemGrammarSum
import com.wes.ups.R

class GrammarTypeAdapter(val onItemClick: ((Int, Int, String) -> Unit)) : RecyclerView.Adapter<GrammarTypeAdapter.TypeViewHolder>() {

    private var listData = arrayListOf<ItemGrammarSum>()

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GrammarTypeAdapter.TypeViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_exam_type, parent, false)

        return TypeViewHolder(view)
    }

    inner class TypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * These defaults are captured when the holder is created, so a recycled row that was
         * highlighted can be reset to its inflated look.
         */
        private val defaultTextColors = view.findViewById<UPSTextView>(ViewIds.id.typeArena).textColors
        private val defaultDrawables = view.findViewById<UPSTextView>(ViewIds.id.typeArena).compoundDrawables

        fun bind(position: Int, item: ItemGrammarSum) {

            itemView.findViewById<UPSTextView>(ViewIds.id.typeArena).setText(item.categoriesName)

            if (position == selectedPosition) {
                itemView.findViewById<UPSTextView>(ViewIds.id.typeArena).setTextColor(ContextCompat.getColor(itemView.context, R.color.primary_pointer_color))
                itemView.findViewById<UPSTextView>(ViewIds.id.typeArena).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_orange, 0)
            } else {
                itemView.findViewById<UPSTextView>(ViewIds.id.typeArena).setTextColor(defaultTextColors)
                itemView.findViewById<UPSTextView>(ViewIds.id.typeArena).setCompoundDrawables(defaultDrawables[0], defaultDrawables[1], defaultDrawables[2], defaultDrawables[3])
            }

            // With 4 items, the row at index 3 hides its border and rows 0 to 2 show it.
            if (position == listData.size - 1) {
                itemView.findViewById<View>(ViewIds.id.border).visibility = View.GONE
            } else {
                itemView.findViewById<View>(ViewIds.id.border).visibility = View.VISIBLE
            }
        }
    }

    override fun getItemCount(): Int = listData.size

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {

        val data = listData[position]
        holder.bind(position, data)

        // The listener captures the position and item at bind time, and a null categoriesName is
        // sent as "".
        holder.itemView.setOnClickListener {
            onItemClick.invoke(position, data.categoriesNumber, data.categoriesName ?: "")
        }
    }

    fun setItems(data: ArrayList<ItemGrammarSum>) {
        // The adapter keeps the caller's list object itself rather than a copy, so later edits to
        // that list appear on the next bind.
        listData = data
        notifyDataSetChanged()
    }

    fun setSelectedPosition(selectedPosition: Int) {
        // The argument is taken as 1-based. Passing 3 highlights index 2, while passing 0 gives
        // -1, which matches no row.
        this.selectedPosition = selectedPosition - 1
    }
}

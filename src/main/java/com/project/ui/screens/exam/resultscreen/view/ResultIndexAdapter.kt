/*
 * Renders exam questions as a grid of fixed-size numbered cells, each colored by its question's
 * answer state, and reports taps by position. The fragment supplies the cell width and the click
 * handler. It then replaces the whole list through setItems, which redraws every cell.
 */
package com.project.ui.screens.exam.resultscreen.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.project.ui.screens.exam.examscreen.view.Model.ItemResultExam
import com.project.ui.screens.exam.resultscreen.model.defaults
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_result_index.view.*

class ResultIndexAdapter(val width: Int, val onItemClick: (Int) -> Unit) :
    RecyclerView.Adapter<ResultIndexAdapter.ItemHolder>() {
    private var listIndex: ArrayList<ItemResultExam> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_result_index, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = listIndex[position]
        holder.bind(item, position)
        // The listener captures the position at bind time; this stays valid because the list only
        // changes through setItems, which refreshes every cell.
        holder.itemView.setOnClickListener {
            onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return listIndex.size
    }

    fun setItems(list: ArrayList<ItemResultExam>?) {
        this.listIndex = list ?: ArrayList()
        notifyDataSetChanged()
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: ItemResultExam, position: Int) {
            // Height is three fifths of the width using integer division, so a 222 px cell is 133
            // px tall.
            itemView.layoutParams = LinearLayout.LayoutParams(
                width,
                width * 3 / 5
            )
            itemView.indexResult.run {
                // Labels are one-based: position 0 shows question 1.
                this.text = itemView.resources.getString(R.string.question_game_number, position+1)
                // Selected, correct and wrong states each get their own background, and any other
                // score falls back to the unanswered style.
                this.setBackgroundResource(
                    when (item.score) {
                        (defaults.AnswerState.selected()) -> R.drawable.bg_index_answered
                        (defaults.AnswerState.correct()) -> R.drawable.bg_index_answer_true
                        (defaults.AnswerState.wrong()) -> R.drawable.bg_index_answered_false
                        else -> R.drawable.bg_index_not_answer
                    }
                )
            }
        }
    }
}

/*
 * Shows each answer word with a status icon next to it. onCreateViewHolder inflates
 * item_answer_listent for every row, and AnswerViewHolder.bind fills in the word and the icon.
 * onBindViewHolder then passes the row's position and item to BaseAdapter's bindClickListener.
 */
package com.project.ui.screens.study.audio_recognition.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.base.adapter.BaseAdapter
import com.project.text.inflate
import com.project.ui.screens.challengegame.model.ItemAnswer
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_answer_listent.view.*

class AnswerAdapter : BaseAdapter<ItemAnswer, AnswerAdapter.AnswerViewHolder>() {

    // Binds the row first and then wires the click, so the listener gets the same item the row
    // shows.
    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
        val item = getItem(position) ?: ""
        holder.bind(item as ItemAnswer)
        bindClickListener(holder.itemView, position, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        return AnswerViewHolder(parent.inflate(R.layout.item_answer_listent))
    }

    class AnswerViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
        /**
         * Every branch sets the icon, clearing it included. A recycled holder therefore never
         * keeps the mark of a word it showed before.
         */
        fun bind(item: ItemAnswer) {
            itemView.txtVocabulary.text = item.word
            // A number of 1 shows a check mark and 2 shows a wrong mark. Any other value,
            // including 0, clears the icon.
            when {
                item.number == 1 -> itemView.ic_check.setImageResource(R.drawable.ic_check)
                item.number == 2 -> itemView.ic_check.setImageResource(R.drawable.ic_mark_wrong_study)
                else -> itemView.ic_check.setImageDrawable(null)
            }
        }
    }
}

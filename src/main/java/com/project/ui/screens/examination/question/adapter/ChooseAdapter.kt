/*
 * Shows a list of Question items as choices, and each row's background comes from that item's
 * answer state. setListData replaces the list reference and redraws every row. A row click first
 * calls onItemClick with the position, then leaves isFocus set on that item alone and redraws. The
 * focus flag is written on the Question objects the caller passed in, so the caller's list sees
 * the change, although this adapter's row binding never reads it.
 */
package com.project.ui.screens.examination.question.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R as ViewIds
import com.project.text.inflate
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.examination.question.model.Question
import com.project.ui.screens.exam.resultscreen.model.defaults.AnswerState
import com.wes.ups.R

class ChooseAdapter(val onItemClick: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listData = ArrayList<Question>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as ChooseAdapter.ChooseViewHolder, position)
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): ChooseViewHolder {
        val view = parent.inflate(R.layout.item_question_choose)
        return ChooseViewHolder(view)
    }

    fun bindHolder(holder: ChooseViewHolder, position: Int) {
        // The click listener captures the position at bind time, and because every change goes
        // through notifyDataSetChanged, each rebind refreshes it.
        holder.bind(listData[position])
        holder.itemView.setOnClickListener {
            onItemClick.invoke(position)
            selectItem(position)

        }
    }

    fun setListData(list: ArrayList<Question>) {
        listData = list
        notifyDataSetChanged()
    }

    /**
     * return the number of items in the list
     */
    override fun getItemCount() = listData.size

    inner class ChooseViewHolder(
        containerView: View,
    ) : RecyclerView.ViewHolder(containerView) {

        fun bind(item: Question) {
            itemView.findViewById<UPSTextView>(ViewIds.id.txtQuestionchoose).text = item.question
            // Any other state, such as the default normal state, gets the not-answered background.
            itemView.findViewById<View>(ViewIds.id.rectangle_2).setBackgroundResource(when (item.stateAnswer) {
                AnswerState.selected() -> R.drawable.bg_index_answered
                AnswerState.correct() -> R.drawable.bg_index_answer_true
                AnswerState.wrong() -> R.drawable.bg_index_answered_false
                else -> R.drawable.bg_index_not_answer
            })
        }
    }

    private fun clearSelection() {
        for (item in listData) {
            item.isFocus = false
        }
    }

    fun selectItem(pos: Int) {
        clearSelection()
        listData[pos].isFocus = true
        notifyDataSetChanged()
    }
}

/*
 * Shows the answer choices for one question and stores each choice's display state in its index
 * field. While answerable, tapping a row clears every state, marks that row selected, passes the
 * whole list to onEnableClick and redraws. checkAnswer then locks further taps and turns each
 * state into a result state. bind maps each state to a background and, for correct and wrong,
 * appends a coloured mark after the text. setData replaces the list and the answerable flag
 * together.
 */
package com.project.ui.screens.exam.fillmissingwordsprep.view

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.project.ui.screens.exam.resultscreen.model.defaults.AnswerState
import com.project.ui.screens.study.answerthequestion.model.AnswerChoice
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_prep_question.view.*

class PrepAnswerAdapter(
    val onEnableClick: (listData: ArrayList<AnswerChoice>) -> Unit
) : RecyclerView.Adapter<PrepAnswerAdapter.AnswerViewHolder>() {

    // setData assigns the caller's list by reference, so the state changes made here show up in
    // the caller's list too.
    private var listData = arrayListOf<AnswerChoice>()

    private var answerable = true //exam only answer once

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        val convertView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_prep_question, parent, false)
        return AnswerViewHolder(convertView)
    }

    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
        holder.bind(listData[position])
        // The listener uses the position captured at bind time; every tap ends in
        // notifyDataSetChanged, so all rows are rebound with their new states.
        holder.itemView.setOnClickListener {
            if (answerable.not()) return@setOnClickListener
            // Clearing first means at most one choice is selected at a time.
            resetStates()
            listData[position].index = AnswerState.selected()
            onEnableClick.invoke(listData)
            notifyDataSetChanged()
        }
        holder.setMinLines(2)
    }

    override fun getItemCount(): Int = listData.size

    fun setData(list: ArrayList<AnswerChoice>, answerable: Boolean) {
        this.listData = list
        this.answerable = answerable
        this.notifyDataSetChanged()
    }

    inner class AnswerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: AnswerChoice) {
            // The correct and wrong branches below overwrite this trimmed text with the untrimmed
            // item.text plus a mark.
            itemView.itemQuestion.text = item.text.trim()
            when {
                item.index == AnswerState.selected() -> {
                    itemView.layoutAnswerQuestion.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_button_study_choiced
                    )
                }
                item.index == AnswerState.correct() -> {
                    itemView.layoutAnswerQuestion.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_button_study_correct
                    )
                    // The mark is three spaces followed by the symbol, coloured over its whole
                    // length; the empty string passed to concat adds nothing.
                    val mark = SpannableString("   ${itemView.context.getString(R.string.special_right_symbol)}")
                    val green = Color.parseColor("#46D688")
                    mark.setSpan(ForegroundColorSpan(green), 0, mark.length, 0)
                    itemView.itemQuestion.text =
                        TextUtils.concat(
                            SpannableString(item.text),
                            "",
                            mark
                        )
                }
                item.index == AnswerState.wrong() -> {
                    itemView.layoutAnswerQuestion.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_button_study_wrong
                    )
                    val mark = SpannableString("   ${itemView.context.getString(R.string.special_wrong_symbol)}")
                    val red = Color.parseColor("#9E3332")
                    mark.setSpan(ForegroundColorSpan(red), 0, mark.length, 0)
                    itemView.itemQuestion.text =
                        TextUtils.concat(
                            SpannableString(item.text),
                            "",
                            mark
                        )
                }
                item.index == AnswerState.right() -> {
                    itemView.layoutAnswerQuestion.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_button_study_right
                    )
                }
                item.index == AnswerState.nothing() -> {
                    itemView.layoutAnswerQuestion.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_button_study_nothing
                    )
                }
                else -> {
                    itemView.layoutAnswerQuestion.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_button_study_normal
                    )
                }
            }
        }

        fun setMinLines(lines: Int) {
            itemView.itemQuestion.minLines = lines
        }
    }

    // Rows still in the normal state become right when their text matches answer and nothing
    // otherwise; rows in any other state become correct on a match and wrong otherwise. For
    // example, with choices A, B, C, answer B and A selected, A becomes wrong, B right, C nothing,
    // and the result is false. It is true only when a non-normal row matches, and the comparison
    // is exact, with no trimming.
    fun checkAnswer(answer: String): Boolean {
        var isCorrect = false
        // Taps are ignored from here on until setData passes answerable as true again.
        answerable = false
        listData.forEach {
            if (it.index == AnswerState.normal()) {
                if (it.text == answer) {
                    it.index = AnswerState.right()
                } else {
                    it.index = AnswerState.nothing()
                }
            } else {
                if (it.text == answer) {
                    it.index = AnswerState.correct()
                    isCorrect = true
                } else {
                    it.index = AnswerState.wrong()
                }
            }
        }
        notifyDataSetChanged()
        return isCorrect
    }

    private fun resetStates() {
        listData.forEach {
            it.index = AnswerState.normal()
        }
    }
}

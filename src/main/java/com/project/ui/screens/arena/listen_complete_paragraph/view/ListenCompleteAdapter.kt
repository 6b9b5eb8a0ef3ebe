/*
 * Shows answer choices in a RecyclerView and tracks each one's state in its AnswerChoice.index. A
 * tap turns exactly one visible choice into the selected one and reports the whole list through
 * onAnswerSelected. checkAnswer then grades every choice against the true answer and locks input
 * until setData or resetAnswers enables it again. hideWrongAnswers, revealAnswer and resetAnswers
 * change states in bulk. Every change ends with notifyDataSetChanged so that setItem redraws each
 * row from its state.
 */
package com.project.ui.screens.arena.listen_complete_paragraph.view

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

class ListenCompleteAdapter(
    val onAnswerSelected: (ArrayList<AnswerChoice>) -> Unit
) : RecyclerView.Adapter<ListenCompleteAdapter.ItemViewHolder>() {

    // setData stores the caller's list itself, so state changes made here are visible through that
    // list too.
    var listData = arrayListOf<AnswerChoice>()
        private set

    // Cleared by checkAnswer. Set again by resetAnswers or by setData with enable = true.
    private var enabled = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_prep_question, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.setItem(listData[position])

        holder.itemView.setOnClickListener {
            // Hidden choices cannot be picked, and every tap is ignored after checkAnswer until
            // input is re-enabled.
            if (!enabled || listData[position].index == AnswerState.hidden()) return@setOnClickListener

            // Resetting every choice to normal before marking this one keeps at most one choice
            // selected. It also turns hidden choices back to normal.
            clearSelections()
            listData[position].index = AnswerState.selected()
            onAnswerSelected.invoke(listData)
            notifyDataSetChanged()
        }
        // Called on every bind, so each row's text view is set to a minimum of one line.
        holder.setMinLines(1)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    fun setData(list: ArrayList<AnswerChoice>, enable: Boolean) {
        listData = list
        enabled = enable
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The view's original background and text colors are captured once per holder, so setItem
         * can undo styling left by a recycled row.
         */
        private val defaultBackground = view.background
        private val defaultTextColors = view.itemQuestion.textColors

        fun setItem(data: AnswerChoice) {
            itemView.itemQuestion.text = data.text
            // This reset runs before the state branches because holders are reused. Without it,
            // the hidden style of a previous item would carry over to this one.
            itemView.background = defaultBackground
            itemView.itemQuestion.setTextColor(defaultTextColors)

            when (data.index) {
                AnswerState.selected() -> {
                    itemView.layoutAnswerQuestion.background =
                        ContextCompat.getDrawable(itemView.context, R.drawable.bg_button_study_choiced)
                }
                AnswerState.correct() -> {
                    itemView.layoutAnswerQuestion.background =
                        ContextCompat.getDrawable(itemView.context, R.drawable.bg_button_study_correct)
                    val right =
                        SpannableString("   ${itemView.context.getString(R.string.special_right_symbol)}")
                    val color = Color.parseColor("#46D688")
                    right.setSpan(
                        ForegroundColorSpan(color),
                        0,
                        right.length,
                        0
                    )

                    itemView.itemQuestion.text = TextUtils.concat(
                        SpannableString(data.text),
                        "",
                        right
                    )
                }
                AnswerState.wrong() -> {
                    itemView.layoutAnswerQuestion.background =
                        ContextCompat.getDrawable(itemView.context, R.drawable.bg_button_study_wrong)
                    val wrong =
                        SpannableString("   ${itemView.context.getString(R.string.special_wrong_symbol)}")
                    val color = Color.parseColor("#9E3332")
                    wrong.setSpan(
                        ForegroundColorSpan(color),
                        0,
                        wrong.length,
                        0
                    )

                    itemView.itemQuestion.text = TextUtils.concat(
                        SpannableString(data.text),
                        "",
                        wrong
                    )
                }
                AnswerState.right() -> {
                    itemView.layoutAnswerQuestion.background =
                        ContextCompat.getDrawable(itemView.context, R.drawable.bg_button_study_right)
                }
                AnswerState.nothing() -> {
                    itemView.layoutAnswerQuestion.background =
                        ContextCompat.getDrawable(itemView.context, R.drawable.bg_button_study_nothing)
                }
                // Only this branch styles the whole itemView instead of layoutAnswerQuestion, and
                // it also greys the text.
                AnswerState.hidden() -> {
                    itemView.background = ContextCompat.getDrawable(
                        itemView.context,
                        R.drawable.bg_choose_image_transparent
                    )
                    itemView.itemQuestion.setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_text_description
                        )
                    )
                }
                else -> {
                    itemView.layoutAnswerQuestion.background =
                        ContextCompat.getDrawable(itemView.context, R.drawable.bg_button_study_normal)
                }
            }
        }

        fun setMinLines(minLine: Int) {
            itemView.itemQuestion.minLines = minLine
        }
    }

    fun checkAnswer(answer: String): Boolean {
        // Grading locks the list, so the result cannot change through further taps.
        enabled = false

        var success = false

        // Choices in any state other than normal or selected, such as hidden, keep their state.
        // For example, with options A, B and C, B selected, and answer A, the result is A right, B
        // wrong, C nothing, and the method returns false.
        listData.forEach {
            if (it.index == AnswerState.normal()) {
                if (it.text == answer) {
                    it.index = AnswerState.right()
                } else {
                    it.index = AnswerState.nothing()
                }
            } else if (it.index == AnswerState.selected()) {
                if (it.text == answer) {
                    it.index = AnswerState.correct()
                    // success is true only when the selected choice's text equals the answer.
                    success = true
                } else {
                    it.index = AnswerState.wrong()
                }
            }
        }

        notifyDataSetChanged()

        return success
    }

    private fun clearSelections() {
        for (item in listData) {
            item.index = AnswerState.normal()
        }
    }

    // Hides two random wrong answers, or a single one when there are at most two.
    fun hideWrongAnswers(trueAnswer: String) {
        // eligibleIndices.random() throws on an empty list, so at least one option's text must
        // differ from trueAnswer.
        val eligibleIndices = listData.indices.filter { listData[it].text != trueAnswer }.toMutableList()

        if (eligibleIndices.size > 2) {
            repeat(2) {
                val index = eligibleIndices.random()
                listData[index].index = AnswerState.hidden()
                // Removing the chosen index makes the second pick a different option.
                eligibleIndices.remove(index)
            }
        } else {
            val index = eligibleIndices.random()
            listData[index].index = AnswerState.hidden()
            eligibleIndices.remove(index)
        }

        notifyDataSetChanged()
    }
    // Selects every option whose text equals trueAnswer, calling onAnswerSelected once per match. All
    // others are reset to normal, hidden ones included. The enabled flag is left unchanged.
    fun revealAnswer(trueAnswer: String) {
        var matches = 0
        for (item in listData) {
            if (item.text == trueAnswer) {
                item.index = AnswerState.selected()
                matches++
            } else {
                item.index = AnswerState.normal()
            }
        }
        // The callbacks run after every state has been set, so each invocation sees the final
        // list.
        repeat(matches) { onAnswerSelected.invoke(listData) }

        notifyDataSetChanged()
    }
    fun resetAnswers() {
        // This also un-hides any choices hidden by hideWrongAnswers, and it clears the grading
        // states set by checkAnswer.
        listData.forEach { it.index = AnswerState.normal() }
        enabled = true
        notifyDataSetChanged()
    }

}

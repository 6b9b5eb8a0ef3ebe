/*
 * Shows answer choices in a RecyclerView and keeps each row's state in its AnswerChoice.index. A
 * tap clears all states, marks the tapped row as selected and passes its text to onEnableClick.
 * selectAnswer then grades every row against the real answer and locks out further taps. bind maps
 * each state to a background and, for graded rows, a colored mark. setItems must supply the list
 * before the rows can show.
 */
package com.project.ui.screens.study.choicecorrectgrammar.view

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.wes.ups.R.id as ViewIds
import com.project.text.toAngleSpannable
import com.project.text.setAngleText
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.exam.resultscreen.model.defaults.AnswerState
import com.project.ui.screens.study.answerthequestion.model.AnswerChoice
import com.wes.ups.R

class ChoiceCorrectAdapter(val onEnableClick: (String) -> Unit)
    : RecyclerView.Adapter<ChoiceCorrectAdapter.AnswerViewHolder>() {

    /**
     * The list passed to setItems is used directly, so state changes land in the caller's
     * AnswerChoice objects.
     */
    private var listData: ArrayList<AnswerChoice> = ArrayList()
    /**
     * Becomes false in selectAnswer, and nothing here sets it back.
     */
    private var enabled: Boolean = true
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            AnswerViewHolder(LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_answer_question, parent, false))

    override fun getItemCount() = listData.size

    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
        holder.bind(listData[position])
        // The listener uses the position captured at bind time; notifyDataSetChanged rebinds every
        // row after each tap.
        holder.itemView.setOnClickListener {
            if (!enabled) return@setOnClickListener
            // Clearing first keeps at most one row in the selected state.
            resetStates()
            listData[position].index = AnswerState.selected()
            // The callback receives the choice text, not its position.
            onEnableClick.invoke(listData[position].text)
            notifyDataSetChanged()
        }
    }

    // Locks the list and marks every item against the given answer.
    fun selectAnswer(answer: String): Boolean {
        // Rows that were never tapped (normal) become right if they match the answer, else
        // nothing. A tapped row becomes correct and sets checked if it matches, else wrong. For
        // example, with choices A, B and C, B tapped and answer A, the result is A right, B wrong
        // and C nothing, and the method returns false.
        var checked = false
        enabled = false
        listData.forEach {
            if (it.index == AnswerState.normal()) {
                if (it.text == answer){
                    it.index = AnswerState.right()
                }else{
                    it.index = AnswerState.nothing()
                }
            } else if (it.text == answer){
                it.index = AnswerState.correct()
                checked = true
            }else{
                it.index = AnswerState.wrong()
            }
        }

        notifyDataSetChanged()
        return checked
    }

    inner class AnswerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: AnswerChoice) {
            // Each branch sets the background; only the correct and wrong branches also replace
            // the text.
            val tvQuestion = itemView.findViewById<UPSTextView>(ViewIds.itemQuestion)
            tvQuestion.setAngleText(item.text.trim())
            if (item.index == AnswerState.selected()) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutAnswerQuestion).background =
                        ContextCompat
                                .getDrawable(itemView.context, R.drawable.bg_button_study_choiced)
            } else if (item.index == AnswerState.correct()) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutAnswerQuestion).background =
                        ContextCompat
                                .getDrawable(itemView.context, R.drawable.bg_button_study_correct)
                // Three spaces separate the mark from the answer, and the color span covers that
                // whole suffix.
                val result = "   ${itemView.context.getString(R.string.special_right_symbol)}"
                val spannableString = SpannableString(result)
                val color = Color.parseColor("#46D688")
                spannableString.setSpan(ForegroundColorSpan(color), 0, spannableString.length, 0)
                // The answer text and the colored mark are joined into one CharSequence, which
                // overwrites the text set above.
                itemView.findViewById<UPSTextView>(ViewIds.itemQuestion).text = TextUtils.concat(item.text.toAngleSpannable(), "", spannableString)
            } else if (item.index == AnswerState.wrong()) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutAnswerQuestion).background =
                        ContextCompat
                                .getDrawable(itemView.context, R.drawable.bg_button_study_wrong)
                val result = "   ${itemView.context.getString(R.string.special_wrong_symbol)}"
                val spannableString = SpannableString(result)
                val color = Color.parseColor("#9E3332")
                spannableString.setSpan(ForegroundColorSpan(color), 0, spannableString.length, 0)
                itemView.findViewById<UPSTextView>(ViewIds.itemQuestion).text = TextUtils.concat(item.text.toAngleSpannable(), "", spannableString)
            } else if (item.index == AnswerState.right()){
                itemView.findViewById<LinearLayout>(ViewIds.layoutAnswerQuestion).background =
                        ContextCompat
                                .getDrawable(itemView.context, R.drawable.bg_button_study_right)
            }else if(item.index == AnswerState.nothing()){
                // This is the state given to untapped rows that do not match the answer after
                // grading.
                itemView.findViewById<LinearLayout>(ViewIds.layoutAnswerQuestion).background =
                        ContextCompat.getDrawable(itemView.context,R.drawable.bg_button_study_nothing)
            }else {
                // Covers the normal state and any other index value.
                itemView.findViewById<LinearLayout>(ViewIds.layoutAnswerQuestion).background =
                        ContextCompat
                                .getDrawable(itemView.context, R.drawable.bg_button_study_normal)
            }
        }

    }

    /**
     * Runs before each tap so that earlier selections are cleared.
     */
    private fun resetStates() {
        listData.forEach {
            it.index = AnswerState.normal()
        }
    }

    fun setItems(list: ArrayList<AnswerChoice>) {
        // Only the reference is replaced; no notify call is made here.
        listData = list
    }
}

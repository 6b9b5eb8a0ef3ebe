/*
 * Shows a question title in row 0 and one row per answer choice below it, drawing each row from
 * the state kept in that choice's index field. A tap clears all states, marks the tapped row
 * selected, reports it through onClick and then ignores further taps until setAnswers or resetAll
 * turns clicks back on. checkAnswer, markRandomWrong and revealTrueAnswer rewrite the states of
 * the shared list and redraw every row.
 */
package com.project.ui.screens.study.arenaopposite.view

import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R as ViewIds
import com.project.text.setAngleSpans
import com.project.text.toBracketSpannable
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.exam.resultscreen.model.defaults.AnswerState
import com.project.ui.screens.study.answerthequestion.model.AnswerChoice
import com.wes.ups.R

/**
 * title fills row 0; onClick gets the chosen text together with the list itself, whose index
 * fields this adapter keeps changing.
 */
class ArenaChoiceAdapter(
    private val title: String,
    val onClick: (String, ArrayList<AnswerChoice>) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The caller's list is stored as given, so state changes land on the caller's AnswerChoice
     * objects; while it is null only the title row is shown.
     */
    private var answers: ArrayList<AnswerChoice>? = null
    /**
     * Turned off after the first tap so one question takes one answer; only setAnswers and
     * resetAll can turn it back on.
     */
    private var clickable = true

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 0 is used only for position 0, as getItemViewType returns it.
        return if (viewType == 0) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.title_question_arena, viewGroup, false)
            TitleViewHolder(view)
        } else {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_question_arena, viewGroup, false)
            AnswerViewHolder(view)
        }
    }

    // One extra row for the title at position 0
    override fun getItemCount(): Int {
        return (answers?.size ?: 0) + 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            (holder as? TitleViewHolder)?.bindTitle(title)
        } else {
            // Shift by one because row 0 is the title, so answer rows 1..n map to list indices
            // 0..n-1.
            val answer = answers?.get(position - 1)
            (holder as? AnswerViewHolder)?.bindAnswer(answer)

            holder.itemView.setOnClickListener {
                if (!clickable) return@setOnClickListener

                // Khi chọn đáp án
                resetStates()
                // Clearing every row first leaves only one row selected, even after an earlier
                // pick.
                answer?.index = AnswerState.selected()
                // Every row is redrawn so the previous selection's background is cleared too.
                notifyDataSetChanged()

                // A choice with null text is reported as an empty string.
                onClick(answer?.text ?: "", answers!!)
                clickable = false
            }
        }
    }

    /**
     * Replaces the list and the click flag together, then redraws all rows.
     */
    fun setAnswers(list: ArrayList<AnswerChoice>, clickable: Boolean) {
        this.answers = list
        this.clickable = clickable
        notifyDataSetChanged()
    }

    /**
     * Gives every row a state and returns true only when yourChoice equals rightAnswer. If
     * yourChoice matches no row, the right row still becomes right.
     */
    fun checkAnswer(yourChoice: String, rightAnswer: String): Boolean {
        // Example with rows A, B, C: yourChoice B and rightAnswer B make B correct, A and C
        // nothing, and return true; yourChoice A and rightAnswer B make A wrong, B right, C
        // nothing, and return false.
        var isCorrect = false
        answers?.forEach {
            if (it.text == yourChoice) {
                when (it.text) {
                    rightAnswer -> {
                        it.index = AnswerState.correct()
                        isCorrect = true
                    }

                    else -> it.index = AnswerState.wrong()
                }
            } else if (it.text == rightAnswer) {
                it.index = AnswerState.right()
            } else {
                it.index = AnswerState.nothing()
            }
        }
        notifyDataSetChanged()
        return isCorrect
    }


    /**
     * Only resets states; it neither redraws nor touches clickable, leaving both to the caller.
     */
    private fun resetStates() {
        answers?.forEach { it.index = AnswerState.normal() }
    }

    inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindTitle(title: String) {
            itemView.findViewById<UPSTextView>(ViewIds.id.titleQuestion).setAngleSpans( title)
        }
    }

    inner class AnswerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Read once when the holder is created, before any state changes the text color, so a
         * recycled holder can get its colors back.
         */
        private val defaultTextColors = view.findViewById<UPSTextView>(ViewIds.id.answerArenaView).textColors

        fun bindAnswer(answer: AnswerChoice?) {
            itemView.findViewById<UPSTextView>(ViewIds.id.answerArenaView).setAngleSpans(answer?.text ?: "")
            // Holders are reused, so the color set by the hidden state must be undone before each
            // bind.
            itemView.findViewById<UPSTextView>(ViewIds.id.answerArenaView).setTextColor(defaultTextColors)

            when (answer?.index) {
                AnswerState.normal() -> itemView.setBackgroundResource(R.drawable.bg_item_answer_chose_right_meaning)

                AnswerState.nothing() -> itemView.setBackgroundResource(R.drawable.bg_item_answer_choose_meaning)

                AnswerState.right() -> {
                    itemView.setBackgroundResource(R.drawable.bg_item_answer_choice_right_meaning_select)
                }

                AnswerState.correct() -> {
                    // Leading spaces keep the symbol apart from the answer text; the colour span
                    // covers the whole string, spaces included.
                    val rightSymbol = SpannableString("   " + itemView.context.getString(R.string.special_right_symbol)).apply {
                        setSpan(ForegroundColorSpan(Color.parseColor("#46D688")), 0, length, 0)
                    }

                    itemView.findViewById<UPSTextView>(ViewIds.id.answerArenaView).text =
                        TextUtils.concat(
                            answer!!.text.toBracketSpannable(),
                            "",
                            rightSymbol
                        )
                    itemView.setBackgroundResource(R.drawable.bg_border_answer_select_missing_word_correct)
                }

                AnswerState.wrong() -> {
                    val wrongSymbol = SpannableString("   " + itemView.context.getString(R.string.special_wrong_symbol))
                    wrongSymbol.setSpan(ForegroundColorSpan(Color.parseColor("#9E3332")), 0, wrongSymbol.length, 0)

                    itemView.findViewById<UPSTextView>(ViewIds.id.answerArenaView).text =
                        TextUtils.concat(
                            answer!!.text.toBracketSpannable(),
                            "",
                            wrongSymbol
                        )

                    itemView.setBackgroundResource(R.drawable.bg_border_answer_selected_missing_word_incorrect)
                }

                // Hidden rows keep their text but use a transparent background and the description
                // text color.
                AnswerState.hidden() -> {
                    itemView.setBackgroundResource(R.drawable.bg_choose_image_transparent)
                    itemView.findViewById<UPSTextView>(ViewIds.id.answerArenaView).setTextColor(ContextCompat.getColor(itemView.context, R.color.color_text_description))
                }
            }
        }
    }

    /**
     * Needs at least two rows whose text differs from trueAnswer, since two are drawn from that
     * set and random() cannot pick from an empty list.
     */
    fun markRandomWrong(trueAnswer: String) {
        val wrongIndices = mutableListOf<Int>()
        for (i in 0 until answers!!.size) {
            if (answers?.get(i)?.text != trueAnswer) {
                wrongIndices.add(i)
            }
        }

        // Chọn ngẫu nhiên 2 đáp án sai
        repeat(2) {
            val randomIndex = wrongIndices.random()
            answers?.get(randomIndex)?.index = AnswerState.hidden()
            // remove takes the value here, not the position, so the same row cannot be hidden
            // twice.
            wrongIndices.remove(randomIndex)
        }

        notifyDataSetChanged()
    }

    fun revealTrueAnswer(trueAnswer: String) {
        var matches = 0
        answers?.forEach {
            if (it.text == trueAnswer) {
                it.index = AnswerState.correct()
                matches++
            } else {
                // Every other row goes back to normal, which also clears hidden.
                it.index = AnswerState.normal()
            }
        }
        // onClick runs once for each row that matched, so with no match it never runs and with
        // duplicate texts it runs more than once.
        repeat(matches) { onClick(trueAnswer, answers ?: arrayListOf()) }
        notifyDataSetChanged()
    }

    /**
     * Also clears hidden and re-enables clicks.
     */
    fun resetAll() {
        answers?.forEach {
            it.index = AnswerState.normal()
        }
        clickable = true
        notifyDataSetChanged()
    }

    /**
     * 0 is the title view type and 1 the answer view type, both read by onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }
}

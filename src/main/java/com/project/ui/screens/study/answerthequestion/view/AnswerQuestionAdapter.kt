/*
 * Shows answer choices in a list and moves each choice through display states stored in its index
 * field. A tap, while answering is allowed, makes one row selected and passes the whole list to
 * onEnableClick. From outside, checkAnswer grades the rows and locks answering, and
 * disableWrongOptions, markCorrectAnswer and enableAnswering rewrite row states. Rows are changed
 * in place on the list given to setListData, so the callback and getListData see the same objects.
 * Every change ends with a full redraw, and bindQuestion turns each state into a background and
 * text style.
 */
package com.project.ui.screens.study.answerthequestion.view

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
import com.project.text.toBracketSpannable
import com.project.text.setBracketText
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.exam.resultscreen.model.defaults.AnswerState
import com.project.ui.screens.study.answerthequestion.model.AnswerChoice
import com.wes.ups.R

class AnswerQuestionAdapter(
    val onEnableClick: ((ArrayList<AnswerChoice>) -> Unit)
) :
    RecyclerView.Adapter<AnswerQuestionAdapter.AnswerViewHolder>() {

    /**
     * Holds the very list passed to setListData, not a copy, and getListData returns that same
     * object.
     */
    private var listData: ArrayList<AnswerChoice> = arrayListOf()
    /**
     * When false, row taps are ignored; it is set by setListData, checkAnswer, disableAnswering
     * and enableAnswering.
     */
    private var answerable: Boolean = true
    private var selectedPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerQuestionAdapter.AnswerViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_answer_question, parent, false)
        return AnswerViewHolder(itemView)
    }

    override fun getItemCount() = listData.size

    override fun onBindViewHolder(holder: AnswerViewHolder, pos: Int) {
        holder.bindQuestion(listData[pos])
        holder.itemView.apply {
            this.setOnClickListener {
                // Taps do nothing once answering is locked or on a hidden row.
                if (!answerable || listData[pos].index == AnswerState.hidden()) return@setOnClickListener
                // Clearing every row first keeps at most one row selected: tapping row 2 after row
                // 0 leaves only row 2 selected.
                resetAllStates()
                listData[pos].index = AnswerState.selected()
                // The callback gets the full list with the new selection already applied, before
                // the redraw.
                this@AnswerQuestionAdapter.onEnableClick.invoke(listData)
                notifyDataSetChanged()
            }
        }
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    fun getListData() = listData

    /**
     * Replaces the list and the lock flag together; rows keep whatever states they already carry.
     */
    fun setListData(list: ArrayList<AnswerChoice>, isAnswerable: Boolean){
        this.listData = list
        this.answerable = isAnswerable
        notifyDataSetChanged()
    }

    fun disableAnswering(){
        answerable = false
    }

    /**
     * Turns the chosen row into correct or wrong and the rest into right or nothing; hidden
     * rows keep their state. Returns true only when the chosen text equals answer.
     */
    fun checkAnswer(answer: String): Boolean {
        var isAnswerCorrect = false
        this.answerable = false
        // Example: answer "B", rows A selected and B normal gives A wrong and B right, and the
        // method returns false.
        listData.forEach {
            when (it.index) {
                AnswerState.normal() -> {
                    if (it.text == answer) it.index = AnswerState.right()
                    else it.index = AnswerState.nothing()
                }
                AnswerState.selected() -> {
                    if (it.text == answer) {
                        it.index = AnswerState.correct()
                        isAnswerCorrect = true
                    } else it.index = AnswerState.wrong()
                }
            }
        }
        notifyDataSetChanged()
        return isAnswerCorrect
    }

    /**
     * Collects the index of every row whose text differs from trueAnswer, then hides two of them
     * picked at random.
     */
    fun disableWrongOptions(trueAnswer: String){
        val removeItem = ArrayList<Int>()
        for (i in listData.indices){
            if (listData[i].text != trueAnswer) removeItem.add(i)
        }
        for (i in 0 until 2) {
            val randomIndex = removeItem.random();
            listData[randomIndex].index = AnswerState.hidden()
            // Removes the picked index from the candidates so the second pick lands on a different
            // row.
            removeItem.remove(randomIndex)
        }
        notifyDataSetChanged()
    }

    /**
     * Shows trueAnswer's row as selected and resets the others to normal; the answerable flag is
     * left as it is.
     */
    fun markCorrectAnswer(trueAnswer: String){
        this.listData.forEach{
            if (it.text == trueAnswer) {
                it.index = AnswerState.selected()
            } else it.index = AnswerState.normal()
        }
        notifyDataSetChanged()
    }

    /**
     * Resets every row, hidden ones included, to normal and unlocks taps.
     */
    fun enableAnswering(){
        this.listData.forEach{
            it.index = AnswerState.normal()
        }
        this.answerable = true
        notifyDataSetChanged()
    }

    private fun resetAllStates(){
        this.listData.forEach {
            it.index = AnswerState.normal()
        }
    }

    inner class AnswerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Read once when the holder is created, before any state recolors the text, so that a
         * recycled view can be restored.
         */
        private val defaultTextColors = view.findViewById<UPSTextView>(R.id.itemQuestion).textColors

        fun bindQuestion(item: AnswerChoice) {
            val itemAnswer = itemView.findViewById<UPSTextView>(R.id.itemQuestion)
            // Without this, a holder last bound to a hidden row would keep the description color
            // set in the hidden branch.
            itemAnswer.setTextColor(defaultTextColors)
            itemAnswer.setBracketText(item.text.trim())
            // Every branch sets the background, so a recycled view never keeps the previous row's
            // look.
            when (item.index) {
                AnswerState.selected() -> {
                    itemView.findViewById<LinearLayout>(R.id.layoutAnswerQuestion)
                        .background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_button_study_choiced)
                }
                AnswerState.correct() -> {
                    itemView.findViewById<LinearLayout>(R.id.layoutAnswerQuestion)
                        .background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_button_study_correct)
                    //Mark answer is correct
                    val builder = SpannableString("   ${itemView.context.getString(R.string.special_right_symbol)}")
                    // The text set above is replaced by the bracket text followed by three spaces
                    // and the symbol string colored with this value.
                    val colorMarkCheck = Color.parseColor("#46D688")
                    builder.setSpan(ForegroundColorSpan(colorMarkCheck), 0, builder.length, 0)
                    itemView.findViewById<UPSTextView>(R.id.itemQuestion).text =
                        TextUtils.concat(item.text.toBracketSpannable(), "", builder)
                }
                AnswerState.wrong() -> {
                    itemView.findViewById<LinearLayout>(R.id.layoutAnswerQuestion)
                        .background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_button_study_wrong)
                    //Mark answer is wrong
                    val builder = SpannableString("   ${itemView.context.getString(R.string.special_wrong_symbol)}")
                    // Same layout as the correct branch, with the wrong symbol and its own color.
                    val colorMarkCheck = Color.parseColor("#9E3332")
                    builder.setSpan(ForegroundColorSpan(colorMarkCheck), 0, builder.length, 0)
                    itemView.findViewById<UPSTextView>(R.id.itemQuestion).text =
                        TextUtils.concat(item.text.toBracketSpannable(), "", builder)
                }
                AnswerState.right() -> {
                    itemView.findViewById<LinearLayout>(R.id.layoutAnswerQuestion)
                        .background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_button_study_right)
                }
                AnswerState.nothing() -> {
                    itemView.findViewById<LinearLayout>(R.id.layoutAnswerQuestion)
                        .background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_button_study_nothing)
                }
                // Hidden rows get a transparent background and the description text color.
                AnswerState.hidden() -> {
                    itemView.findViewById<LinearLayout>(R.id.layoutAnswerQuestion)
                        .background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_choose_image_transparent)
                    itemView.findViewById<UPSTextView>(R.id.itemQuestion)
                        .setTextColor(ContextCompat.getColor(itemView.context, R.color.color_text_description))
                }
                else -> {
                    // Any other value, normal included, gets the normal background.
                    itemView.findViewById<LinearLayout>(R.id.layoutAnswerQuestion)
                        .background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_button_study_normal)
                }
            }
        }
    }
}

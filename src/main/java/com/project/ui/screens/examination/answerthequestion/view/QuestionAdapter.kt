/*
 * Renders a mixed list in which QuestionModel rows use a plain text layout and every other item is
 * treated as a Ticker shown by AnswerViewHolder. The selection lives on each Ticker's count: a
 * click clears all counts, sets the clicked one to 1, reports its character through onAnswerClick
 * and redraws. Answer numbering depends on whether a question row has been bound, because that row
 * occupies position 0.
 */
package com.project.ui.screens.examination.answerthequestion.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R.id as ViewIds
import com.project.text.setBracketText
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.examination.AnswerViewHolder
import com.project.ui.screens.examination.ExamModel
import com.project.ui.screens.examination.answerthequestion.model.QuestionModel
import com.project.ui.screens.examination.tick.model.Ticker
import com.wes.ups.R

class QuestionAdapter(
    val onAnswerClick: (String) -> Unit,
    val enabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val questionViewType = 0
    private val tickViewType = 1
    var resultState: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    // Set once a question row is bound; answers are then numbered from the row position
    private var showNumbers = false
    /**
     * The list is kept by reference, so changes the caller makes to its own list show up here, and
     * changes to ticker counts made here show up in the caller's list.
     */
    var items: ArrayList<ExamModel> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == questionViewType) {
            QuestionHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_just_text, parent, false)
            )
        } else {
            AnswerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_tick, parent, false)
            )
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is QuestionHolder) {
            holder.bindQuestion(items[position] as QuestionModel)
        } else if (holder is AnswerViewHolder) {
            // With [question, A, B], A sits at position 1 and shows 1; with [A, B] and no question
            // row bound, A at position 0 shows 0 + 1 = 1.
            val index = if (showNumbers) {
                 position
            } else {
                position + 1
            }
            holder.bind(items[position] as Ticker, index)
            // The listener captures the position at bind time; when enabled is false the click
            // does nothing.
            holder.itemView.setOnClickListener {
                if (!enabled) return@setOnClickListener

                // Clearing every ticker first keeps at most one count equal to 1.
                resetTickers()
                (items[position] as Ticker).count = 1
                onAnswerClick(
                    (items[position] as Ticker).character
                )
                notifyDataSetChanged()
            }
        }
    }

    private fun resetTickers(){
        items.forEach {model ->
            if (model is Ticker) {
                model.count = 0
            }

        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any item that is not a QuestionModel gets the tick type, so onBindViewHolder casts it to
        // Ticker.
        if (items[position] is QuestionModel) return questionViewType
        return tickViewType
    }

    /**
     * The first ticker whose character matches gets count 1 and the plain return leaves the whole
     * function; other tickers are not cleared and no redraw is requested.
     */
    fun selectAnswer(answer: String) {
        items.forEach { model ->
            if(model !is Ticker) return@forEach

            if (model.character == answer) {
                model.count = 1
                return
            }

        }
    }

    inner class QuestionHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindQuestion(item: QuestionModel) {
            // Must run before later answer rows bind so that they are numbered from their own
            // position.
            showNumbers = true
            val textDisplay = itemView.findViewById<UPSTextView>(ViewIds.textDisplay)
            textDisplay.setBracketText(item.question.trim())
        }

    }

}

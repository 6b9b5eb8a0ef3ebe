/*
 * Shows a fill-in-the-missing-word exercise as a RecyclerView list, where a QuestionModel item
 * becomes a text row and every other item is bound as a numbered Ticker answer row. The host
 * supplies the list through setItems, and the adapter keeps and changes that same list, so
 * getItems returns the live selection state. A tap clears every Ticker's count, sets the tapped
 * one to 1, reports its character through onAnswerClick and rebinds the whole list. selectAnswer
 * marks a stored answer without rebinding.
 */
package com.project.ui.screens.exam.fillmissingwords.view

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

class FillMissingWordsAdapter(
    val onAnswerClick: (String) -> Unit,
    val clickEnabled: Boolean
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: ArrayList<ExamModel> = arrayListOf()
    private var questionViewType = 0
    private val tickViewType = 1

    private var selectedIndex = 0

    /**
     * Set by the question row when it binds and never cleared, so once a question is shown, answer
     * numbers equal positions. In [question, A, B], A at position 1 is numbered 1; without a
     * question row, A at position 0 is also numbered 1 through position + 1.
     */
    private var zeroBasedIndex = false

    fun getItems(): ArrayList<ExamModel> {
        return items
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = if (viewType == questionViewType) {
            QuestionViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.layout_just_text, parent, false )
            )
        } else {
            AnswerViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_tick, parent, false )
            )
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position] is QuestionModel) questionViewType else tickViewType
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is QuestionViewHolder) {
            holder.bind(items[position] as QuestionModel)
        } else if (holder is AnswerViewHolder) {
            val index = if (zeroBasedIndex) position else position + 1

            holder.bind(items[position] as Ticker, index)

            holder.itemView.setOnClickListener {
                // clicks are only handled in exam mode
                if (!clickEnabled) return@setOnClickListener
                // Clearing all counts first keeps at most one Ticker at count 1 after a tap.
                deselectAll()
                (items[position] as Ticker).count = 1
                onAnswerClick((items[position] as Ticker).character)
                notifyDataSetChanged()
            }
        }
    }

    private fun deselectAll() {
        items.forEach {
            if (it is Ticker) {
                it.count = 0
            }
        }
    }


    fun setItems(list: ArrayList<ExamModel>) {
        items = list
        notifyDataSetChanged()
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    /**
     * Marks only the first Ticker whose character matches. Other counts stay as they were and no
     * refresh is requested here, so the change shows at the next bind.
     */
    fun selectAnswer(answer: String) {
        items.forEach {
            if (it is Ticker) {
                if (it.character == answer) {
                    it.count = 1
                    return
                }
            }
        }
    }

    inner class QuestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: QuestionModel) {
            zeroBasedIndex = true
            val textView = itemView.findViewById<UPSTextView>(ViewIds.textDisplay)
            textView.setBracketText(item.question.trim())
        }
    }
}

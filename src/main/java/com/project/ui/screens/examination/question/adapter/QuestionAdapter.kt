/*
 * Lists Question entries as numbered index cells and highlights the one in focus. setListData
 * swaps in the caller's list and redraws everything. Tapping a row calls onItemClick with its
 * position, clears isFocus on every item, sets it on the tapped one and redraws. selectItem does
 * the same without the callback. Because isFocus lives on the shared Question objects, the focused
 * item survives rebinding and is visible to whoever owns the list.
 */
package com.project.ui.screens.examination.question.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R as ViewIds
import com.project.text.inflate
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.examination.question.model.Question
import com.wes.ups.R

class QuestionAdapter(val onItemClick: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listData = ArrayList<Question>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as QuestionViewHolder, position)
    }

    fun createItemHolder(parent: ViewGroup, viewType: Int): QuestionViewHolder {
        val view = parent.inflate(R.layout.item_question)
        return QuestionViewHolder(view)
    }

    fun bindHolder(holder: QuestionViewHolder, position: Int) {
        holder.bind(listData[position])
        holder.itemView.setOnClickListener {
            onItemClick.invoke(position)
            clearSelection()
            listData[position].isFocus = true
            notifyDataSetChanged()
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

    inner class QuestionViewHolder(
        containerView: View,
    ) : RecyclerView.ViewHolder(containerView) {

        fun bind(item: Question) {
            if(item.isFocus) {
                itemView.findViewById<UPSTextView>(ViewIds.id.txtQuestion).setFontFromAsset("Nunito-ExtraBold.ttf")
                // The focused cell shows its label over the list size, drawn white and bold across
                // the whole string. For example, question "3" in a list of 10 becomes "3/10".
                val textParent = item.question + "/" + listData.size
                val sp = SpannableString(textParent)
                sp.setSpan(ForegroundColorSpan(Color.WHITE), 0, textParent.length, 0)
                sp.setSpan(StyleSpan(Typeface.BOLD), 0, textParent.length, 0)

                itemView.findViewById<UPSTextView>(ViewIds.id.txtQuestion).text = sp
            }else {
                // This branch resets both the font and the plain text, because a recycled holder
                // may still carry the bold spans and font of an earlier focused row.
                itemView.findViewById<UPSTextView>(ViewIds.id.txtQuestion).setFontFromAsset("Nunito-Regular.ttf")
                itemView.findViewById<UPSTextView>(ViewIds.id.txtQuestion).text = item.question
            }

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

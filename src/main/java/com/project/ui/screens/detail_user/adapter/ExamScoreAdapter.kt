/*
 * Displays a list of exam score rows in a RecyclerView. Each row is inflated from
 * item_exam_score_details and filled with five text values from one ItemDetailsExam. setItems
 * swaps in a whole list and rebinds every row, after which getItemCount and onBindViewHolder read
 * from that list by position.
 */
package com.project.ui.screens.detail_user.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R.id as ViewIds
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.detail_user.model.ItemDetailsExam
import com.wes.ups.R

class ExamScoreAdapter : RecyclerView.Adapter<ExamScoreAdapter.ExamScoreHolder>() {
    /**
     * Starts empty, so no rows show until setItems is called.
     */
    private var items = ArrayList<ItemDetailsExam>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamScoreHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_exam_score_details, parent, false)
        return ExamScoreHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The adapter keeps the caller's list itself rather than a copy, so later edits to that list
     * need another notify call before rows reflect them.
     */
    fun setItems(data: ArrayList<ItemDetailsExam>) {
        items = data
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ExamScoreHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    inner class ExamScoreHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal fun bind(item: ItemDetailsExam) {
            itemView.findViewById<UPSTextView>(ViewIds.title).text = item.title
            itemView.findViewById<UPSTextView>(ViewIds.groupExam).text = item.groupExam
            itemView.findViewById<UPSTextView>(ViewIds.typeExam).text = item.typeExam
            itemView.findViewById<UPSTextView>(ViewIds.level).text = item.level
            // Score is turned into a string before it is shown, so a score of 85 displays as "85".
            itemView.findViewById<UPSTextView>(ViewIds.score).text = item.score.toString()
        }
    }
}

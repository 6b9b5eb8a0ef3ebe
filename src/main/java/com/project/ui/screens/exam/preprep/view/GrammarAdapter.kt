/*
 * Shows prep lessons as a vertical list of rows, each labelled only by its 1-based position and a
 * fixed avatar, with the description, rate and rating views hidden. The owner replaces the whole
 * list through setListData, and tapping a row passes that lesson's prepLessonId to the
 * onPrePrepClick callback.
 */
package com.project.ui.screens.exam.preprep.view

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R as ViewIds
import com.project.text.inflate
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.exam.preprep.model.PrepLesson
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class GrammarAdapter(
        val onPrePrepClick: (id: String) -> Unit
) : RecyclerView.Adapter<GrammarAdapter.ItemViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until setListData runs; setListData stores the
     * passed list by reference.
     */
    private var listData = arrayListOf<PrepLesson>()

    fun setListData(list: ArrayList<PrepLesson>) {
        this.listData = list
        // The whole list is replaced with no finer change information, so every row is redrawn.
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: PrepLesson, position: Int) {
            // The background depends on the row's place in the list. With 3 items, position 0 gets
            // first, 1 gets middle and 2 gets last. With 2 items, 0 gets first and 1 gets last. A
            // single item gets just_one.
            if (listData.size == 1) {
                itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_item_just_one)
            } else {
                itemView.background = when (position) {
                    0 -> ContextCompat.getDrawable(itemView.context, R.drawable.bg_item_first)
                    listData.size - 1 -> ContextCompat.getDrawable(itemView.context, R.drawable.bg_item_last)
                    else -> ContextCompat.getDrawable(itemView.context, R.drawable.bg_item_middle)
                }
            }

            // The text comes from position rather than from item, so rows read as lesson 1, 2, 3
            // in list order.
            itemView.findViewById<UPSTextView>(ViewIds.id.txtLessonName).text = itemView.resources.getString(R.string.lesson_index, position + 1)
            itemView.findViewById<CircleImageView>(ViewIds.id.imgLessonAvatar).setImageResource(R.drawable.ic_preprep)


            // These views exist in the shared row layout but stay hidden here, because these rows
            // show only the name and the avatar.
            itemView.findViewById<UPSTextView>(ViewIds.id.txtLessonDescription).visibility = View.GONE
            itemView.findViewById<UPSTextView>(ViewIds.id.txtLessonRate).visibility = View.GONE
            itemView.findViewById<UPSTextView>(ViewIds.id.ratingBar).visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(viewGroup.inflate(R.layout.item_learn_grammar))
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(listData[position], position)
        // The listener is set again on each bind, so a recycled view reports the lesson at the
        // position it was last bound to.
        holder.itemView.setOnClickListener { onPrePrepClick(listData[position].prepLessonId) }
    }
}

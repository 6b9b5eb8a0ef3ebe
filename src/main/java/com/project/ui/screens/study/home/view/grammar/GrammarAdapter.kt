/*
 * Renders a list of grammar lessons as tappable rows in a RecyclerView and passes each tapped
 * lesson to the callback given to the constructor. setLessons replaces the whole list and redraws
 * every row. Because GrammarViewHolder is an inner class, bind reads that same list's size to
 * choose a row background that depends on the row's position. The list is therefore state shared
 * between the adapter and its holders, and it must be set before rows can appear.
 */
package com.project.ui.screens.study.home.view.grammar

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.wes.ups.R.id as ViewIds
import com.base.util.loadImage
import com.project.text.inflate
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.study.home.view.grammar.model.GrammarUnit
import com.wes.ups.R

import de.hdodenhof.circleimageview.CircleImageView

class GrammarAdapter(val onItemClick: (GrammarUnit) -> Unit) : RecyclerView.Adapter<GrammarAdapter.GrammarViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 and nothing is drawn until setLessons is called.
     */
    private var mListLesson: ArrayList<GrammarUnit> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GrammarViewHolder {
        return GrammarViewHolder(parent.inflate(R.layout.item_learn_grammar))
    }

    override fun getItemCount(): Int {
        return mListLesson.size
    }

    override fun onBindViewHolder(holder: GrammarViewHolder, position: Int) {
        holder.bind(mListLesson[position], position)
        // The listener looks the item up by the position captured at bind time, so the callback
        // gets the lesson shown in this row.
        holder.itemView.setOnClickListener { onItemClick(mListLesson[position]) }
    }

    /**
     * Keeps the given list itself rather than a copy; notifyDataSetChanged redraws all rows
     * because first, last and middle backgrounds depend on the new size.
     */
    fun setLessons(listLesson: ArrayList<GrammarUnit>) {
        mListLesson = listLesson
        notifyDataSetChanged()
    }

    inner class GrammarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(grammar: GrammarUnit, position: Int) {

            // A lone row gets its own background; otherwise position decides. For example, with 3
            // rows position 0 is first, 1 is middle and 2 is last; with 2 rows there is no middle
            // row.
            itemView.background = if (mListLesson.size == 1) {
                ContextCompat.getDrawable(itemView.context, R.drawable.bg_item_just_one)
            } else {
                when (position) {
                    0 -> ContextCompat.getDrawable(itemView.context, R.drawable.bg_item_first)
                    mListLesson.size - 1 -> ContextCompat.getDrawable(itemView.context, R.drawable.bg_item_last)
                    else -> ContextCompat.getDrawable(itemView.context, R.drawable.bg_item_middle)
                }
            }

            with(itemView.findViewById<UPSTextView>(ViewIds.txtLessonName)) {
                text = grammar.lessonName
            }

            with(itemView.findViewById<UPSTextView>(ViewIds.txtLessonDescription)) {
                text = grammar.lessonTitle
            }

            with(itemView.findViewById<CircleImageView>(ViewIds.imgLessonAvatar)) {
                // Shows lessonImageDescription as an image source, with default_image as the
                // fallback drawable.
                this.loadImage(grammar.lessonImageDescription, R.drawable.default_image)
            }

            with(itemView.findViewById<UPSTextView>(ViewIds.txtLessonRate)) {
                // lessonRate is an Int, so it is shown as its plain decimal text, for example 0
                // when the JSON had no rate.
                text = grammar.lessonRate.toString()
            }
        }
    }
}

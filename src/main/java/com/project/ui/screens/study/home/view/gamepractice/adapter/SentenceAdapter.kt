/*
 * Lists lesson items as one text row each, showing only the example sentence. setLessons supplies
 * the data and redraws everything, and each row is bound by looking up its position in that list.
 */
package com.project.ui.screens.study.home.view.gamepractice.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R.id as ViewIds
import com.project.text.inflate
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.wes.ups.R

class SentenceAdapter : RecyclerView.Adapter<SentenceAdapter.SentenceViewHolder>() {

    /**
     * This is a var so setLessons can swap in the caller's list itself; it starts empty, so no
     * rows show before that call.
     */
    private var lessons = ArrayList<ItemLesson>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SentenceViewHolder {
        return SentenceViewHolder(viewGroup.inflate(R.layout.item_the_sentence))
    }

    override fun onBindViewHolder(holder: SentenceViewHolder, position: Int) {
        val item = lessons[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return lessons.size
    }

    inner class SentenceViewHolder (itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        fun bind(wordsModel: ItemLesson) {
            val textView = itemView.findViewById<UPSTextView>(ViewIds.txtSentence)
            textView.text = wordsModel.displayExampleSentence
        }
    }

    fun setLessons(listLesson: ArrayList<ItemLesson>) {
        // The adapter keeps the caller's list instance rather than a copy. Later changes the
        // caller makes to that list reach the rows only after another notify call.
        lessons = listLesson
        notifyDataSetChanged()
    }

}

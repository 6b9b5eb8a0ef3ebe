/*
 * Lists lesson items as vocabulary rows, each showing the word, its pronunciation and its
 * explanation. After setWords installs the list and notifies, RecyclerView takes the size from
 * getItemCount and binds each row by position.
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

class WordAdapter : RecyclerView.Adapter<WordAdapter.WordViewHolder>() {

    /**
     * Starts empty and is replaced whole by setWords, which stores the caller's list instance
     * without copying it.
     */
    private var words = ArrayList<ItemLesson>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): WordViewHolder {
        return WordViewHolder(viewGroup.inflate(R.layout.item_word_in_lesson))
    }

    override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
        val item = words[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return words.size
    }

    inner class WordViewHolder (itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        /**
         * The three text views are looked up on every bind instead of being cached in the holder.
         * Each field goes to its view unformatted.
         */
        fun bind(wordsModel: ItemLesson) {
            val textView = itemView.findViewById<UPSTextView>(ViewIds.txtWord)
            textView.text = wordsModel.vocabulary

            val spellingView = itemView.findViewById<UPSTextView>(ViewIds.txtSpelling)
            spellingView.text = wordsModel.pronunciation

            val wordMeanView = itemView.findViewById<UPSTextView>(ViewIds.txtWordMean)
            wordMeanView.text = wordsModel.explain
        }
    }

    fun setWords(listLesson: ArrayList<ItemLesson>) {
        words = listLesson
        notifyDataSetChanged()
    }

}

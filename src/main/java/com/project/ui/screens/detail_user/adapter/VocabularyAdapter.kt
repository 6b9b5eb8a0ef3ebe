/*
 * Lists vocabulary entries in a RecyclerView, inflating item_vocabulary_profile for each
 * VocabularyItem and showing its word, pronunciation and explanation. setItems replaces the
 * backing list and triggers a full rebind, and each row reads its item by position.
 */
package com.project.ui.screens.detail_user.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R.id as ViewIds
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.profile.model_result.VocabularyItem
import com.wes.ups.R

class VocabularyAdapter : RecyclerView.Adapter<VocabularyAdapter.VocabularyHolder>() {
    /**
     * Empty until setItems is called, so the list starts with zero rows.
     */
    private var items = ArrayList<VocabularyItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VocabularyHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_vocabulary_profile, parent, false)
        return VocabularyHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: VocabularyHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    /**
     * Keeps the passed list by reference, so a caller that edits it afterwards must notify again.
     */
    fun setItems(data: ArrayList<VocabularyItem>) {
        items = data
        notifyDataSetChanged()
    }

    inner class VocabularyHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal fun bind(item: VocabularyItem) {
            itemView.findViewById<UPSTextView>(ViewIds.vocabulary).text = item.vocabulary
            // The view ids differ from the model fields: spelling shows pronunciation, and meaning
            // shows explain.
            itemView.findViewById<UPSTextView>(ViewIds.spelling).text = item.pronunciation
            itemView.findViewById<UPSTextView>(ViewIds.meaning).text = item.explain
        }
    }
}

/*
 * Shows vocabulary-image items as RecyclerView rows, each with a word and its picture. setItems
 * swaps in a list and redraws every row; onCreateViewHolder inflates a row, and onBindViewHolder
 * hands the item at that position to the holder.
 */
package com.project.ui.screens.study.choicetextforimage.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.base.util.loadImage
import com.project.ui.screens.study.choicetextforimage.model.VocabularyImageItem
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_text_for_image_result.view.*

class ChoiceTextImageResultAdapter : RecyclerView.Adapter<ChoiceTextImageResultAdapter.ResultViewHolder>() {
    private var items: ArrayList<VocabularyImageItem> = ArrayList()
    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_text_for_image_result, parent, false)
        return ResultViewHolder(itemView)
    }

    override fun getItemCount() = items.size
    fun setItems(list: ArrayList<VocabularyImageItem>) {
        // The caller's list is kept as the same reference, so later changes to it appear only
        // after another notify call.
        this.items = list
        notifyDataSetChanged()
    }

    inner class ResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: VocabularyImageItem) {
            // The text comes from vocabulary, and the picture is loaded from url through the
            // loadImage extension.
            itemView.textResult.text = item.vocabulary
            itemView.imgView.loadImage(item.url)
        }
    }
}

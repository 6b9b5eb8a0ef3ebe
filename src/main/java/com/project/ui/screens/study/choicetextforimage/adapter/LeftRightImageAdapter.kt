/*
 * Shows a list of vocabulary items, each row a word label beside an image loaded from the item's
 * URL. The list stays empty until setItems replaces it whole and asks the RecyclerView to redraw
 * every row. onCreateViewHolder inflates a row, and onBindViewHolder fills it from the item at
 * that position.
 */
package com.project.ui.screens.study.choicetextforimage.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.base.util.loadImage
import com.project.ui.screens.study.choicetextforimage.model.VocabularyImageItem
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_choiced_left_right_image.view.*

class LeftRightImageAdapter : RecyclerView.Adapter<LeftRightImageAdapter.LeftRightImageViewHolder>() {

    inner class LeftRightImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: VocabularyImageItem) {
            itemView.txtVocabulary.text = item.vocabulary
            itemView.imvVocabulary.loadImage(item.url)
        }

    }

    // Starts empty, so getItemCount returns 0 before the first setItems call.
    private var items: ArrayList<VocabularyImageItem> = ArrayList()

    override fun onBindViewHolder(holder: LeftRightImageViewHolder, position: Int) =
        holder.bind(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LeftRightImageViewHolder =
        LeftRightImageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_choiced_left_right_image, parent, false)
        )

    override fun getItemCount(): Int = items.size

    fun setItems(items: ArrayList<VocabularyImageItem>) {
        this.items = items
        notifyDataSetChanged()
    }
}

/*
 * Shows a grid of candidate images for a finished choose-image question, each cell marked by its
 * flags as the lesson's image, the chosen answer, or neither. The owning screen builds the adapter
 * with fixed cell dimensions and then hands it a list of ChooseImageItem through setItems.
 * onBindViewHolder forwards each position to ItemViewHolder.bind, which sizes the cell, loads the
 * image with rounded corners and sets the result badge and background.
 */
package com.project.ui.screens.chooseimage.result

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.wes.ups.R.id as ViewIds
import com.base.util.loadImageWithTransform
import com.wes.ups.R

/**
 * itemWidth and itemHeight are pixel sizes applied to every cell, so all cells in the grid are the
 * same size.
 */
class ChooseImageAdapter(val itemWidth : Int, val itemHeight : Int): RecyclerView.Adapter<ChooseImageAdapter.ItemViewHolder>() {

    private var listData = ArrayList<ChooseImageItem>()

    override fun getItemCount(): Int
        = listData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_choose_image, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int)
            = holder.bind(listData[position])

    /**
     * Replaces the list reference rather than copying it, and redraws every cell because no
     * per-item change is computed.
     */
    fun setItems(listData: ArrayList<ChooseImageItem>) {
        this.listData = listData
        notifyDataSetChanged()
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: ChooseImageItem) {
            with(itemView) {
                // Replaces whatever params the inflated layout had, so each cell is exactly
                // itemWidth by itemHeight.
                this.layoutParams = LinearLayout.LayoutParams(itemWidth, itemHeight)
                val imageView = itemView.findViewById<ImageView>(ViewIds.imageChoose)
                // The corner radius passed to the image loader is a dimension resource converted
                // to pixels.
                val radius = resources.getDimensionPixelSize(R.dimen.space_super_large)
                imageView.loadImageWithTransform(
                    item.url,
                    R.drawable.default_image,
                    radius
                )
                // An item that is both the lesson image and the chosen answer gets the correct
                // styling, because this check comes first.
                if (item.isCorrect) {
                    itemView.setBackgroundResource(R.drawable.bg_choose_image_correct)
                    itemView.findViewById<ImageView>(ViewIds.imgResult).visibility =
                        View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.imgResult)
                        .setImageResource(R.drawable.ic_check_result)
                } else {
                    if (item.isCorrect) {
                        itemView.setBackgroundResource(R.drawable.bg_choose_image_correct)
                        itemView.findViewById<ImageView>(ViewIds.imgResult).visibility =
                            View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.imgResult)
                            .setImageResource(R.drawable.ic_check_result)
                    }
                    // Only items that are not the lesson image reach this branch; the chosen
                    // answer among them gets the incorrect background and the close badge.
                    if (item.isIncorrect) {
                        itemView.setBackgroundResource(R.drawable.bg_choose_image_incorrect)
                        itemView.findViewById<ImageView>(ViewIds.imgResult).visibility =
                            View.VISIBLE
                        itemView.findViewById<ImageView>(ViewIds.imgResult)
                            .setImageResource(R.drawable.ic_close_result)
                    }
                }
            }
        }
    }
}

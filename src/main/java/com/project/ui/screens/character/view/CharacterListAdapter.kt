/*
 * Shows character items as rows whose picture, name, level and action button reflect whether each
 * item is selected or locked. setItems stores the list and redraws it. onBindViewHolder fills a
 * row through CharacterViewHolder.bind and wires up its button. A tap on the button rewrites the
 * isSelected flag of every item in the shared list, refreshes all rows, then passes the tapped
 * position and item to onItemClick.
 */
package com.project.ui.screens.character.view

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.base.util.loadImage
import com.project.ui.audio.formatInt
import com.project.ui.screens.character.model.CharacterItem
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_character.view.*

import java.util.ArrayList

/**
 * onItemClick runs after the selection flags are updated, so the item it receives already carries
 * its new isSelected value.
 */
class CharacterListAdapter(val onItemClick: (position: Int, item: CharacterItem) -> Unit): RecyclerView.Adapter<CharacterListAdapter.CharacterViewHolder>() {

    /**
     * This is the list passed to setItems itself, so the flag changes made on a tap are written
     * into the caller's objects.
     */
    private var items: ArrayList<CharacterItem> = ArrayList()

    override fun onBindViewHolder(holder: CharacterViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)

        /**
         * Handle click
         */
        holder.itemView.btnItemAction.setOnClickListener {
            // For example, with three items and an unlocked item tapped at index 1, the flags
            // become false, true, false. Tapping a locked item clears all three, so after a tap at
            // most one item is selected.
            for (i in 0 until items.size) {
                if (!item.isLocked) {
                    items[i].isSelected = i == position
                } else {
                    items[i].isSelected = false
                }
            }
            // Rebinds every row, so the old selected row loses its check mark while the tapped one
            // gains it, and each row gets a new listener holding its current position.
            notifyDataSetChanged()
            onItemClick(position, item)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CharacterViewHolder {
        return CharacterViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_character, parent, false)
        )
    }

    fun setItems(list: ArrayList<CharacterItem>) {
        items = list
        notifyDataSetChanged()
    }

    inner class CharacterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Rows are recycled, so the status icon, blur overlay and button drawable are first reset
         * to their defaults. Each branch below then changes only what it needs.
         */
        fun bind(item: CharacterItem) {
            val pictureView = itemView.imgItemPicture
            pictureView.loadImage(item.image)
            itemView.tvItemName.text = item.name

            itemView.txtlevel.text = item.level
            itemView.imgItemStatus.visibility = android.view.View.VISIBLE
            itemView.viewBlur.visibility = android.view.View.INVISIBLE
            itemView.btnItemAction.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)

            // Selected is checked before locked, so an item flagged as both is drawn as selected.
            if (item.isSelected) {
                itemView.imgItemStatus.setImageResource(R.drawable.ic_check)
                itemView.btnItemAction.text = itemView.context.getString(R.string.isSelect)
                itemView.btnItemAction.setBackgroundResource(R.drawable.bg_btn_item_list_course)

                itemView.imgItemBackground.setBackgroundResource(R.drawable.bg_item_list_course_selected)
                itemView.btnItemAction.setTextColor(ContextCompat.getColor(itemView.context, R.color.orderWordCorrect));
            } else if (item.isLocked) {
                itemView.imgItemStatus.setImageResource(R.drawable.ic_lock)
                itemView.btnItemAction.setBackgroundResource(R.drawable.bg_btn_buy)
                itemView.viewBlur.visibility = android.view.View.VISIBLE
                itemView.imgItemBackground.setBackgroundResource(R.drawable.bg_item_list_course)
                itemView.btnItemAction.text = itemView.context.getString(R.string.buy_coin, item.price.formatInt())
                itemView.btnItemAction.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_coin, 0)
                itemView.btnItemAction.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            } else {
                itemView.imgItemStatus.visibility = android.view.View.INVISIBLE
                itemView.btnItemAction.text = itemView.context.getString(R.string.select)
                itemView.btnItemAction.setBackgroundResource(R.drawable.bg_btn_select)
                itemView.imgItemBackground.setBackgroundResource(R.drawable.bg_item_list_course)
                itemView.btnItemAction.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            }
        }
    }
}

/*
 * Shows image choices in a RecyclerView, each drawn from an ImageChoice whose state marks the
 * selection and whose result marks feedback. A caller passes the list to setItems. Taps reach the
 * caller through onSelected, and the caller must then call select to highlight the item. Later it
 * calls markResult, hideRandomWrong or revealAnswer to change the flags. Each public method that
 * changes items ends with notifyDataSetChanged, so bind redraws every row from the current field
 * values.
 */
package com.project.ui.screens.study.chooserightimage.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.wes.ups.R.id as ViewIds
import com.base.util.loadImageWithTransform
import com.project.ui.screens.exam.resultscreen.model.defaults.AnswerState
import com.project.ui.screens.study.chooserightimage.model.ImageChoice
import com.wes.ups.R

/**
 * width and height size every row in bind; onSelected receives the tapped position and changes no
 * state by itself.
 */
class ChooseImageAdapter(val width: Int, val height: Int, val onSelected: (Int) -> Unit) :
    RecyclerView.Adapter<ChooseImageAdapter.ImageViewHolder>() {
    private var items: ArrayList<ImageChoice> = arrayListOf()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ImageViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_choose_image, viewGroup, false)
        return ImageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.bind(items[position])
        // The listener reports the position bound here; the row is highlighted only if the
        // receiver then calls select.
        holder.itemView.setOnClickListener { onSelected(position) }
    }

    /**
     * Keeps the given list itself, so getItems returns the same instance the caller passed in.
     */
    fun setItems(list: ArrayList<ImageChoice>) {
        this.items = list
        notifyDataSetChanged()
    }

    /**
     * Clears every state to 1 first, so exactly one item has state 0 afterwards; index must lie
     * within items.
     */
    fun select(index: Int) {
        resetStates()
        items[index].state = 0
        notifyDataSetChanged()
    }

    private fun resetStates() {
        items.forEach {
            it.state = 1
        }
    }

    fun getItems() = items

    /**
     * Returns the first item with state 0, the selected one, or null when none has it.
     */
    fun findSelected() = items.firstOrNull {
        it.state == 0
    }

    /**
     * Example: if item B is selected and linkTrue matches A, a wrong answer sets B to 2 (cross)
     * and A to 1 (check), while a correct one sets only B to 1. When nothing is selected,
     * findSelected gives null and only the linkTrue item can change.
     */
    fun markResult(correct: Boolean, linkTrue: String) {
        if (correct) {
            findSelected()?.result = 1
        } else {
            findSelected()?.result = 2
            items.firstOrNull { it.link == linkTrue }?.result = 1
        }
        notifyDataSetChanged()
    }

    /**
     * Collects the indexes of items whose link differs from trueAnswer, then picks two at random.
     * Each pick is removed from the list by value, so the two picks are different items.
     */
    fun hideRandomWrong(trueAnswer: String) {
        val indexCollects = arrayListOf<Int>()
        repeat(items.size) { i ->
            if (items[i].link != trueAnswer) indexCollects.add(i)
        }
        repeat(2) {
            val index = indexCollects.random()
            items[index].result = AnswerState.hidden()
            indexCollects.remove(index)
        }
        notifyDataSetChanged()
    }

    /**
     * Moves the selection highlight onto the item matching trueAnswer and clears it elsewhere;
     * result flags are left unchanged.
     */
    fun revealAnswer(trueAnswer: String) {
        items.forEach {
            if (it.link == trueAnswer)
                it.state = 0
            else it.state = 1
        }
        notifyDataSetChanged()
    }

    /**
     * Clears the selection only; result values, hidden ones included, stay set.
     */
    fun resetAll() {
        items.forEach {
            it.state = 1
        }
        notifyDataSetChanged()
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: ImageChoice) {
            // Sets each row to the adapter's width and height on every bind.
            itemView.layoutParams = LinearLayout.LayoutParams(width, height)
            val imageView = itemView.findViewById<ImageView>(ViewIds.imageChoose)
            imageView.loadImageWithTransform(
                item.link,
                R.drawable.default_image,
                itemView.resources.getDimensionPixelSize(R.dimen.space_super_large)
            )
            // State 0 draws the selected frame; any other value draws the transparent one.
            when (item.state) {
                0 -> itemView.setBackgroundResource(R.drawable.bg_choose_image)
                else -> itemView.setBackgroundResource(R.drawable.bg_choose_image_transparent)
            }
            // Each branch sets both the bgResult background and the imgResult visibility, so a
            // recycled row keeps nothing from its previous item; 1 shows a check, 2 a cross.
            when (item.result) {
                1 -> {
                    itemView.findViewById<RelativeLayout>(ViewIds.bgResult)
                        .setBackgroundResource(R.drawable.bg_choose_image_correct)
                    itemView.findViewById<ImageView>(ViewIds.imgResult).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.imgResult)
                        .setImageResource(R.drawable.ic_check_result)
                }
                2 -> {
                    itemView.findViewById<RelativeLayout>(ViewIds.bgResult)
                        .setBackgroundResource(R.drawable.bg_choose_image_incorrect)
                    itemView.findViewById<ImageView>(ViewIds.imgResult).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.imgResult)
                        .setImageResource(R.drawable.ic_close_result)
                }
                // This is compared after 1 and 2, so the branch is reached only if hidden()
                // returns neither of those values.
                AnswerState.hidden() -> {
                    itemView.findViewById<RelativeLayout>(ViewIds.bgResult)
                        .setBackgroundResource(R.drawable.bg_choose_image_remove_answer)
                    itemView.findViewById<ImageView>(ViewIds.imgResult).visibility = View.GONE
                }
                else -> {
                    itemView.findViewById<RelativeLayout>(ViewIds.bgResult)
                        .setBackgroundResource(R.drawable.bg_choose_image_transparent)
                    itemView.findViewById<ImageView>(ViewIds.imgResult).visibility = View.GONE
                }
            }
        }
    }
}

package com.project.ui.screens.examination

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.wes.ups.R as ViewIds
import com.project.text.setBracketText
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.examination.tick.model.Ticker
import com.wes.ups.R

class AnswerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val defaultAnswerColors = view.findViewById<UPSTextView>(ViewIds.id.answer).textColors
    private val defaultMarkerVisibility = view.findViewById<ImageView>(ViewIds.id.imvFalse).visibility

    fun bind(item: Ticker, i: Int) {
        // Positions 1 to 3 get the A to C prefixes; any other value, including 0 or 4 and above,
        // is labelled D.
        val s = when (i) {
            1 -> "A. ${item.character}"
            2 -> "B. ${item.character}"
            3 -> "C. ${item.character}"
            else -> "D. ${item.character}"
        }
        itemView.findViewById<UPSTextView>(ViewIds.id.answer).setBracketText(s)

        // Counts 0 and 1 also restore the text colour and marker visibility from the layout, and an
        // inactive count 2 the marker; other branches set only the views they name. A recycled
        // holder keeps any other icon, colour or visibility from an earlier bind. A count outside 0
        // to 3 changes nothing.
        when (item.count) {
            0 -> {
                itemView.findViewById<ImageView>(ViewIds.id.imgCheck).setImageResource(R.drawable.ic_tick)
                itemView.findViewById<UPSTextView>(ViewIds.id.answer).setTextColor(defaultAnswerColors)
                itemView.findViewById<ImageView>(ViewIds.id.imvFalse).visibility = defaultMarkerVisibility
            }
            1 -> {
                itemView.findViewById<ImageView>(ViewIds.id.imgCheck).setImageResource(R.drawable.ic_choiced)
                itemView.findViewById<UPSTextView>(ViewIds.id.answer).setTextColor(defaultAnswerColors)
                itemView.findViewById<ImageView>(ViewIds.id.imvFalse).visibility = defaultMarkerVisibility
            }
            2 -> {
                // With count 2, isActive picks between the full right-answer marking and
                // recolouring the text with the unselected icon and marker.
                if (item.isActive) {
                    itemView.findViewById<ImageView>(ViewIds.id.imgCheck).setImageResource(R.drawable.ic_tick_right)
                    itemView.findViewById<UPSTextView>(ViewIds.id.answer).setTextColor(ContextCompat.getColor(itemView.context, R.color.primary_ups_text_color))
                    itemView.findViewById<ImageView>(ViewIds.id.imvFalse).setImageResource(R.drawable.ic_mark_right_small)
                    itemView.findViewById<ImageView>(ViewIds.id.imvFalse).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<ImageView>(ViewIds.id.imgCheck).setImageResource(R.drawable.ic_tick)
                    itemView.findViewById<UPSTextView>(ViewIds.id.answer).setTextColor(ContextCompat.getColor(itemView.context, R.color.orderWordCorrect))
                    itemView.findViewById<ImageView>(ViewIds.id.imvFalse).visibility = defaultMarkerVisibility
                }
            }
            3 -> {
                itemView.findViewById<ImageView>(ViewIds.id.imgCheck).setImageResource(R.drawable.ic_tick_wrong)
                itemView.findViewById<ImageView>(ViewIds.id.imvFalse).setImageResource(R.drawable.ic_mark_wrong_small)
                itemView.findViewById<ImageView>(ViewIds.id.imvFalse).visibility = View.VISIBLE
            }
        }
    }
}

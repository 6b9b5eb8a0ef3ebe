/*
 * Splits a list of ChoiceBox characters into RecyclerView rows of eight. On each bind a row
 * collects its slice of the list and rebuilds one CharacterView per character.
 */
package com.project.ui.screens.study.orderword.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.project.appcustomcomponent.ChoiceBox
import com.project.text.inflate
import com.project.ui.screens.study.listentyping.CharacterView
import com.wes.ups.R
import kotlinx.android.extensions.LayoutContainer

class OrderWordAdapter(private val items: ArrayList<ChoiceBox>) :
    RecyclerView.Adapter<OrderWordAdapter.CharRowHolder>() {
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): CharRowHolder {
        return CharRowHolder(group.inflate(R.layout.layout_item_word_character))
    }

    override fun getItemCount(): Int {
        // Integer division plus one always gives at least one row: 0 items give 1 empty row, 8
        // give 2 rows with the second empty, and 9 give 2 rows.
        return (items.size / 8) + 1
    }

    override fun onBindViewHolder(holder: CharRowHolder, position: Int) {
        val temp = ArrayList<ChoiceBox>()
        // Every bind walks the whole list; index / 8 picks the row, so index 10 goes to row 1.
        items.forEachIndexed { index, choiceBox ->
            if ((index / 8) == position) {
                temp.add(choiceBox)
            }
        }
        holder.setCharacters(temp)
        // setCharacters has already built its views from the list, so clearing it afterwards
        // changes nothing that is on screen.
        temp.clear()
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    class CharRowHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        fun setCharacters(chars: ArrayList<ChoiceBox>) { //8 characters per page
            // A recycled holder still shows the characters of its last row, so they are removed
            // before new ones are added.
            containerView.findViewById<LinearLayout>(R.id.layout_words).removeAllViews()
            chars.forEach {
                val c = CharacterView(containerView.context)
                // The selected flag is passed along, so the first character, which the presenter
                // marks as selected, can be drawn differently.
                c.setCharacter(it.symbol.toString(), it.selected)
                containerView.findViewById<LinearLayout>(R.id.layout_words).addView(c)
            }
        }
    }
}

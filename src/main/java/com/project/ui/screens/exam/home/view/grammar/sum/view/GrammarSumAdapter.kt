/*
 * Shows grammar category types as expandable RecyclerView rows, and a tap leaves at most one row
 * open. A tap toggles the item's selected flag and rebinds every row. bind turns that flag into an
 * open or closed options panel whose note and practice buttons pass the item to the constructor
 * callbacks. On a trailer package, tapping any row but the first calls isLock instead.
 */
package com.project.ui.screens.exam.home.view.grammar.sum.view

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.wes.ups.R.id as ViewIds
import com.project.text.collapse
import com.project.text.expand
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.exam.home.view.grammar.sum.model.ItemGrammarTypeByCategories
import com.wes.ups.R

class GrammarSumAdapter(val isLock: () -> Unit, val  onNoteClick: (prep: ItemGrammarTypeByCategories) -> Unit,
                        val onPracticeClick: (prep: ItemGrammarTypeByCategories,categoryId: Int) -> Unit) : RecyclerView.Adapter<GrammarSumAdapter.GrammarItemViewHolder>() {
    /**
     * Selection state lives on these items, not in the adapter.
     */
    private var listTypeByCategories: ArrayList<ItemGrammarTypeByCategories> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GrammarSumAdapter.GrammarItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_grammar_sum, parent, false)
        return GrammarItemViewHolder(view)
    }


    override fun getItemCount(): Int = listTypeByCategories.size

    override fun onBindViewHolder(holder: GrammarItemViewHolder, position: Int) {
        val item = listTypeByCategories[position]
        holder.bind(position, item)
        // The description view is hidden on every bind, whatever the item holds.
        holder.itemView.findViewById<UPSTextView>(ViewIds.prepDescription).visibility = View.GONE

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Example: with trailerPackage true, tapping position 2 only calls isLock and
                // changes no selection, while position 0 still toggles.
                if ((UserPreferences.getInstance().trailerPackage) && position != 0){
                    isLock()
                }else{
                    // Tapping an open row closes it; tapping a closed one first clears every item,
                    // so only that row ends up selected.
                    if(listTypeByCategories[position].isSelected()){
                        listTypeByCategories[position].setSelected(false)
                    }else{
                        clearSelection()
                        listTypeByCategories[position].setSelected(true)
                    }
                    // Rebinding all rows lets bind open the new row and close the one that was
                    // open before.
                    notifyDataSetChanged()
                }

            }
        })
    }

    /**
     * Keeps the caller's list object itself, then rebinds; selected flags already set on its items
     * are kept.
     */
    fun setListTypeByCategories(listData : ArrayList<ItemGrammarTypeByCategories>){
        this.listTypeByCategories = listData
        notifyDataSetChanged()
    }
    fun clearSelection() {
        for (i in 0 until listTypeByCategories.size) {
            listTypeByCategories[i].setSelected(false)
        }

    }
    inner class GrammarItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(pos: Int, item: ItemGrammarTypeByCategories) {
            // pos + 1 numbers rows from one: the item at position 0 is shown as type 1.
            val str = itemView.resources.getString(R.string.type_prep,pos+1,item.categoriesTypeName)
            val content = SpannableString(str)
            // Colors the leading type label
            content.setSpan(ForegroundColorSpan(Color.parseColor("#4553B7")),0,7,0)
            itemView.findViewById<UPSTextView>(ViewIds.typePrep).text = content
            // Expansion is set from the item's flag on every bind, so a recycled view does not
            // keep another row's open state.
            if(item.isSelected()){
                itemView.findViewById<ImageView>(ViewIds.expand).setImageResource(R.drawable.ic_arrow_bot)
                itemView.findViewById<LinearLayout>(ViewIds.layoutOptionPrep).expand()
            }else{
                itemView.findViewById<ImageView>(ViewIds.expand).setImageResource(R.drawable.ic_right_arrow_purple)
                itemView.findViewById<LinearLayout>(ViewIds.layoutOptionPrep).collapse()
            }

            itemView.findViewById<RelativeLayout>(ViewIds.layoutPrepNote).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    onNoteClick.invoke(item)
                }

            })
            itemView.findViewById<RelativeLayout>(ViewIds.practice).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View) {
                    // The second argument is the 0-based adapter position, not a value read from
                    // the item.
                    onPracticeClick.invoke(item,pos)
                }
            })
        }
    }
}

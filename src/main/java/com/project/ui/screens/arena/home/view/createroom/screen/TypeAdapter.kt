/*
 * Plain list of option names inflated from item_type_question, with no selection highlight or
 * divider handling. Each row tap reports its position, the entry's dataId and its name through
 * onItemClick. setItems swaps in the caller's list and rebinds all rows.
 */
package com.project.ui.screens.arena.home.view.createroom.screen

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R.id as ViewIds
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.arena.home.view.createroom.model.ItemDataCreateRoom
import com.wes.ups.R
import java.util.ArrayList

class TypeAdapter(
    var onItemClick: (Int, String, String) -> Unit
) : RecyclerView.Adapter<TypeAdapter.TypeViewHolder>() {

    var selectedIndex: Int = 0
    private var items: ArrayList<ItemDataCreateRoom> = ArrayList()

    inner class TypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int, item: ItemDataCreateRoom) {
            itemView.findViewById<UPSTextView>(ViewIds.typeArena).text = item.name
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
        return TypeViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_type_question, parent, false)
        )

    }

    override fun onBindViewHolder(viewHolder: TypeViewHolder, position: Int) {
        val item = items[position]
        viewHolder.bind(position, item)
        // The listener is set again on every bind, so a recycled row reports its new position and
        // item rather than the ones it first showed.
        viewHolder.itemView.setOnClickListener {
            onItemClick(position, item.dataId, item.name)
        }
    }




    fun setItems(list: ArrayList<ItemDataCreateRoom>) {
        items = list
        notifyDataSetChanged()
    }
}

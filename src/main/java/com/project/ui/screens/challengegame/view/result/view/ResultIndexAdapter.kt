/*
 * RecyclerView adapter for numbered result slots built from ItemIndex values. Each row shows its
 * one-based number and a right or wrong drawable, at full opacity when selected and half opacity
 * when not. Tapping an unselected row moves the single selection there and reports the position
 * through onIndexSelected.
 */
package com.project.ui.screens.challengegame.view.result.view

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.wes.ups.R as ViewIds
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.challengegame.view.result.model.ItemIndex
import com.wes.ups.R

class ResultIndexAdapter(
        val onIndexSelected: (Int) -> Unit
) : RecyclerView.Adapter<ResultIndexAdapter.IndexViewHolder>() {
    private var listData: ArrayList<ItemIndex> = ArrayList()

    override fun onCreateViewHolder(viewgroup: ViewGroup, viewType: Int): IndexViewHolder {
        val view = LayoutInflater.from(viewgroup.context).inflate(R.layout.item_index_result, viewgroup, false)
        return IndexViewHolder(view)
    }


    override fun onBindViewHolder(holder: IndexViewHolder, position: Int) {
        holder.bindItem(listData.get(position))
        // Uses the position captured at bind time, which stays valid because setListData and
        // selectItem both rebind every row through notifyDataSetChanged.
        holder.itemView.setOnClickListener {
            // Tapping the already selected row returns here without redrawing or calling
            // onIndexSelected.
            if (listData.get(position).isSelected)
                return@setOnClickListener

            selectItem(position)
            onIndexSelected(position)
        }
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    fun setListData(listData: ArrayList<ItemIndex>) {
        this.listData = listData
        notifyDataSetChanged()
    }

    /**
     * Clearing all flags first keeps at most one item selected; for example, selecting 2 while 0
     * is selected leaves only 2 true. This method does not call onIndexSelected, and an
     * out-of-range position throws.
     */
    fun selectItem(position: Int) {
        clearSelection()
        listData[position].isSelected = true
        notifyDataSetChanged()
    }

    private fun clearSelection() {
        for (index in listData)
            index.isSelected = false
    }

    inner class IndexViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bindItem(item: ItemIndex) {
            // The index is zero-based, so index 0 is shown as 1.
            itemView.findViewById<UPSTextView>(ViewIds.id.index).text = (item.index + 1).toString()
            if (item.isSelected) {
                itemView.findViewById<ImageView>(ViewIds.id.bgIndex).setImageResource(if (item.isRight) R.drawable.ic_right_focus else R.drawable.ic_wrong_focus)
                itemView.findViewById<RelativeLayout>(ViewIds.id.itemIndex).alpha = 1f
            } else {
                itemView.findViewById<ImageView>(ViewIds.id.bgIndex).setImageResource(if (item.isRight) R.drawable.ic_right_normal else R.drawable.ic_wrong_normal)
                itemView.findViewById<RelativeLayout>(ViewIds.id.itemIndex).alpha = 0.5f
            }
        }
    }
}

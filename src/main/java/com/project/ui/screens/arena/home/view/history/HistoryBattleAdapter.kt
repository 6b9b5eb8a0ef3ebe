/*
 * Feeds a RecyclerView with battle history rows. setItems swaps in the backing list and triggers a
 * full rebind. onCreateViewHolder inflates item_history_battle for each row, and onBindViewHolder
 * passes the item at that position to the holder. The holder copies the image path, description,
 * status text and time into the row's views.
 */
package com.project.ui.screens.arena.home.view.history

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R.id as ViewIds
import com.base.util.loadImage
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.arena.home.view.history.model.BattleHistoryItem
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class HistoryBattleAdapter : RecyclerView.Adapter<HistoryBattleAdapter.HistoryViewHolder>() {
    /**
     * Starts empty, so getItemCount returns 0 until setItems is called.
     */
    private var items: ArrayList<BattleHistoryItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_history_battle, parent, false)
        return HistoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    fun setItems(list: ArrayList<BattleHistoryItem>) {
        // Keeps a reference to the caller's list rather than copying it, so the caller and the
        // adapter share one list.
        items = list
        notifyDataSetChanged()
    }

    inner class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: BattleHistoryItem) {
            // Views are looked up again on every bind rather than cached in the holder.
            itemView.apply {
                val avt: CircleImageView = findViewById(ViewIds.avtHistory)
                avt.loadImage(item.imagePath)

                val descriptionHistory: UPSTextView = findViewById(ViewIds.descriptionHistory)
                descriptionHistory.text = item.description

                val descriptionStatusHistory: UPSTextView = findViewById(ViewIds.descriptionStatusHistory)
                descriptionStatusHistory.text = item.statusDescription

                val timeHistory: UPSTextView = findViewById(ViewIds.timeHistory)
                timeHistory.text = item.time
            }
        }
    }
}

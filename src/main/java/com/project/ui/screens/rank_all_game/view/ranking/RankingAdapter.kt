/*
 * Binds a ranking list of RankingItem rows, filling in each row's rank, user name, mark and
 * avatar. The rank shown comes from the row's position, so the list given to setItems must already
 * be in rank order. RankingDetailFragment sorts the list by mark before handing it over.
 */
package com.project.ui.screens.rank_all_game.view.ranking

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.base.util.loadImage
import com.project.ui.screens.challenge.view.ranking.model.RankingItem
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_user_rank.view.*

class RankingAdapter : RecyclerView.Adapter<RankingAdapter.RankingViewHolder>() {

    private var items: ArrayList<RankingItem> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_user_rank, parent, false)
        return RankingViewHolder(view)
    }

    override fun onBindViewHolder(holder: RankingViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(list: ArrayList<RankingItem>) {
        // Stores the given list itself and redraws every row.
        items = list
        notifyDataSetChanged()
    }

    inner class RankingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Saved when the holder is created, so a holder reused away from position 0 can drop the
         * header drawable.
         */
        private val defaultBackground = view.background

        fun bind(item: RankingItem, position: Int) {
            // first rank gets the header background
            if (position == 0) {
                itemView.background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.round_header_ranking)
            } else {
                itemView.background = defaultBackground
            }
            // Positions are zero-based, so the row at index 0 shows rank 1.
            itemView.rankId.text = (position + 1).toString()
            itemView.userName.text = item.userName
            itemView.txtPoint.text = item.mark.toString()
            itemView.ivUser.loadImage(item.avatarPath)
        }
    }
}

/*
 * Shows ranking rows in a RecyclerView and ranks each row by its place in the list it was given,
 * so the caller must pass the list already sorted. setItems keeps the list by reference and
 * redraws every row. Each row shows the name, the mark with a label and a 1-based rank. The first
 * three rows show a medal in place of the number.
 */
package com.project.ui.screens.challenge.view.ranking.view.page

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.project.ui.screens.challenge.view.ranking.model.RankingItem
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_ranking_page.view.*

class RankingPageAdapter : RecyclerView.Adapter<RankingPageAdapter.RankingItemViewHolder>() {
    private var listData: ArrayList<RankingItem> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ranking_page, parent, false)
        return RankingItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: RankingItemViewHolder, position: Int) {
        val data = listData.get(position)
        holder.bind(data, position)
    }

    fun setItems(list: ArrayList<RankingItem>) {
        listData = list
        notifyDataSetChanged()
    }

    inner class RankingItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(item: RankingItem, position: Int) {
            itemView.userName.text = item.userName
            // The mark is printed with Double.toString, so 8.5 shows as "8.5" and 10 shows as
            // "10.0", followed by the label.
            itemView.rankingPoint.text = item.mark.toString() + " " + "Điểm"
            // The rank is position plus 1, so position 4 shows 5.
            itemView.indexRanking.text = (position + 1).toString()
            // View holders are reused, so both branches set the visibility of the medal and the
            // index layout. A row moving from rank 2 to rank 5 would otherwise keep its medal.
            if (position < 3) {
                itemView.medal.visibility = View.VISIBLE
                itemView.layoutIndexRanking.visibility = View.GONE
                itemView.medal.setImageResource(
                        when (position) {
                            0 -> R.drawable.first_medal
                            1 -> R.drawable.second_medal
                            else -> R.drawable.third_medal
                        }
                )
            } else {
                itemView.medal.visibility = View.GONE
                itemView.layoutIndexRanking.visibility = View.VISIBLE
                // Only position 20, which shows rank 21, gets bg_index. Every other row below the
                // top three gets bg_choose_image_transparent, which also clears a background a
                // reused holder brought over.
                itemView.layoutIndexRanking.background = if (position == 20) {
                    itemView.context.resources.getDrawable(R.drawable.bg_index)
                } else {
                    itemView.context.resources.getDrawable(R.drawable.bg_choose_image_transparent)
                }
            }
        }
    }

}

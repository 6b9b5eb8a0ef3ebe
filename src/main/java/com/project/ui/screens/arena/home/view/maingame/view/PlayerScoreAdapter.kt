/*
 * Shows each player in an arena game as an avatar with a score, and applies score updates to the
 * items already in the list.
 */
package com.project.ui.screens.arena.home.view.maingame.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.wes.ups.R as ViewIds
import com.base.adapter.BaseAdapter
import com.base.util.loadImage
import com.project.chat.`object`.UserScore
import com.project.models.ItemFriend
import com.project.text.inflate
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

import de.hdodenhof.circleimageview.CircleImageView

class PlayerScoreAdapter : BaseAdapter<ItemFriend, PlayerScoreAdapter.PlayerHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerHolder {
        return PlayerHolder(parent.inflate(R.layout.item_user_play_game))
    }

    override fun onBindViewHolder(holder: PlayerHolder, position: Int) {
        val item = getItem(position) ?: ""
        holder.bindFriend(item as ItemFriend)
        bindClickListener(holder.itemView, position, item)
    }

    /**
     * Adds the update's score to every item with the same userId, so the update is a delta and not
     * a total: a shown 10 plus an update of 5 becomes 15. The whole list is then redrawn, since
     * the changed positions are not tracked.
     */
    fun updateScore(userScore: UserScore) {
        for (i in getItems()) {
            if (i.userId == userScore.userId)
                i.score += userScore.score
        }
        notifyDataSetChanged()
    }

    /**
     * Looks up its views on each bind rather than keeping references to them.
     */
    class PlayerHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
        fun bindFriend(item: ItemFriend) {
            itemView.findViewById<CircleImageView>(ViewIds.id.ivUser).loadImage(item.userAvatarPath)
            itemView.findViewById<UPSTextView>(ViewIds.id.txtPoint).text = item.score.toString()
        }
    }

}

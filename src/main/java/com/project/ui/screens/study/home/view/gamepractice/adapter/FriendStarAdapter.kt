/*
 * Shows one row per friend with an avatar, a name and a star score, drawing rows from an internal
 * list that only setFriends replaces. RecyclerView asks getItemCount for the size,
 * onCreateViewHolder inflates a row, and onBindViewHolder passes the item at that position to the
 * holder's bind.
 */
package com.project.ui.screens.study.home.view.gamepractice.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R.id as ViewIds
import com.base.util.loadImage
import com.project.text.inflate
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.study.home.view.gamepractice.model.FriendMarkItem
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class FriendStarAdapter : RecyclerView.Adapter<FriendStarAdapter.FriendStarViewHolder>() {

    /**
     * Owned by the adapter: setFriends copies entries into it, so later edits to the caller's list
     * do not change what is shown.
     */
    private val friends = ArrayList<FriendMarkItem>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): FriendStarViewHolder {
        return FriendStarViewHolder(viewGroup.inflate(R.layout.item_friend_s_star))
    }

    override fun onBindViewHolder(holder: FriendStarViewHolder, position: Int) {
        val item = friends[position]
        holder.bind(item)
    }

    override fun getItemCount(): Int {
        return friends.size
    }

    inner class FriendStarViewHolder (itemView: View)
        : RecyclerView.ViewHolder(itemView) {
        fun bind(friendStarModel: FriendMarkItem) {
            val imageView = itemView.findViewById<CircleImageView>(ViewIds.imgFriendAvatar)
            imageView.loadImage(friendStarModel.image)

            val textView = itemView.findViewById<UPSTextView>(ViewIds.txtFriendSName)
            textView.text = friendStarModel.name

            val starView = itemView.findViewById<UPSTextView>(ViewIds.friendStar)
            // The star count is shown over a fixed ten, so a starCount of 7 is drawn as "7/10".
            starView.text = friendStarModel.starCount.toString() + "/10"
        }
    }

    fun setFriends(listFriend: ArrayList<FriendMarkItem>) {
        // Clearing first makes this a replace rather than an append, and an empty input leaves no
        // rows.
        friends.clear()
        friends.addAll(listFriend)
        notifyDataSetChanged()
    }

}

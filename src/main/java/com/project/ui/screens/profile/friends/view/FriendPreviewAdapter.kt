/*
 * Shows a list of ItemFriend as fixed-size tiles, each with a circular avatar, a name and a level,
 * and reports a tapped tile through goToDetailFriend. setFriends replaces the list and redraws
 * every row, while onBindViewHolder fills a tile through the holder's bind and then attaches its
 * click handler.
 */
package com.project.ui.screens.profile.friends.view

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.wes.ups.R.id as ViewIds
import com.base.util.CircleImageLoader
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.profile.friends.model.ItemFriend
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class FriendPreviewAdapter(val width: Int, val goToDetailFriend: (ItemFriend) -> Unit) : RecyclerView.Adapter<FriendPreviewAdapter.FriendPreviewViewHolder>() {
    private var listData: ArrayList<ItemFriend> = ArrayList()
    fun getFriends(): ArrayList<ItemFriend> {
        return listData
    }

    /**
     * Keeps the given list object itself, not a copy, so changes the caller makes to it show up
     * after the next redraw.
     */
    fun setFriends(data: ArrayList<ItemFriend>) {
        this.listData = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FriendPreviewViewHolder {
        return FriendPreviewViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_my_friend, viewGroup, false))
    }

    override fun getItemCount() = listData.size

    override fun onBindViewHolder(viewHolder: FriendPreviewViewHolder, position: Int) {
        viewHolder.bind(listData[position])
        // Setting the listener on every bind replaces the one left by whatever row this recycled
        // view showed before; the item is looked up in the list when the tap happens.
        viewHolder.itemView.findViewById<RelativeLayout>(ViewIds.friend).setOnClickListener {
            goToDetailFriend(getFriends()[position])
        }
    }

    inner class FriendPreviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: ItemFriend) {
            // Three items per row inside the horizontal margins and item spacing
            val w = width - itemView.context.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2
            // Integer division floors the result; for example, width 1080, margin 48 and spacing
            // 24 give w = 984 and resizeWidth = (984 - 48) / 3 = 312.
            val resizeWidth = (w - itemView.context.resources.getDimensionPixelSize(R.dimen.space_normal) * 2) / 3
            // The height is one and a half times the width, so 468 in that example.
            val layoutParams = RelativeLayout.LayoutParams(resizeWidth, resizeWidth * 3 / 2)
            itemView.layoutParams = layoutParams
            CircleImageLoader.loadCircle(itemView.context, item.avatarPath, imageView = itemView.findViewById<CircleImageView>(ViewIds.imgAvatar))
            itemView.findViewById<UPSTextView>(ViewIds.userName).text = item.userName
            itemView.findViewById<UPSTextView>(ViewIds.tvLevel).text = "Level ${item.level}"
        }
    }
}

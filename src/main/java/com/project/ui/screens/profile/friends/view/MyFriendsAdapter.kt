/*
 * Shows friends as tiles with an avatar, a name and a level, sized so three fit in a row, and
 * passes a tapped friend to goToDetailFriend. setFriends or clear changes the list and redraws
 * every row. Each bind then resizes the tile and sets its click handler.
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

class MyFriendsAdapter(val width: Int, val goToDetailFriend: (ItemFriend) -> Unit) : RecyclerView.Adapter<MyFriendsAdapter.MyFriendViewHolder>() {
    private var listData: ArrayList<ItemFriend> = ArrayList()
    fun getFriends(): ArrayList<ItemFriend> {
        return listData
    }

    fun setFriends(listFriend: ArrayList<ItemFriend>) {
        // Stores the caller's list by reference, so a later clear empties that same list object as
        // well.
        this.listData = listFriend
        notifyDataSetChanged()
    }

    /**
     * Notifies that the whole data set changed.
     */
    fun clear() {
        // Leaves getItemCount at zero, so no tiles show until setFriends supplies another list.
        listData.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyFriendViewHolder {
        return MyFriendViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_my_friend, viewGroup, false))
    }

    override fun getItemCount() = listData.size

    override fun onBindViewHolder(viewHolder: MyFriendViewHolder, position: Int) {
        viewHolder.bind(listData[position])
        viewHolder.itemView.findViewById<RelativeLayout>(ViewIds.friend).setOnClickListener {
            // The list is read when the tile is tapped, so the tap uses whatever item setFriends
            // has placed at this position by then.
            goToDetailFriend(getFriends()[position])
        }
    }

    inner class MyFriendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: ItemFriend) {
            // Three items per row inside the horizontal margins and item spacing
            val w = width - itemView.context.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2
            // Subtracts two spacings for the gaps between three tiles, then floors; a 984-pixel
            // inner width with 24-pixel spacing gives 312.
            val resizeWidth = (w - itemView.context.resources.getDimensionPixelSize(R.dimen.space_normal) * 2) / 3
            // The tile height is 3/2 of its width, for example 468 for a width of 312.
            val layoutParams = RelativeLayout.LayoutParams(resizeWidth, resizeWidth * 3 / 2)
            itemView.layoutParams = layoutParams
            CircleImageLoader.loadCircle(itemView.context, item.avatarPath, imageView = itemView.findViewById<CircleImageView>(ViewIds.imgAvatar))
            itemView.findViewById<UPSTextView>(ViewIds.userName).text = item.userName
            itemView.findViewById<UPSTextView>(ViewIds.tvLevel).text = "Level ${item.level}"
        }
    }
}

/*
 * Shows friend cards in a RecyclerView, each card sized from the width given to the constructor
 * and showing the friend's avatar, name and level. Taps on a card are passed to a single listener.
 * Assigning friends replaces the list and redraws every row. onBindViewHolder fills each card
 * through FriendViewHolder.bind and then attaches the tap handler. setOnFriendClickListener must
 * be called before the first tap, because the listener is lateinit.
 */
package com.project.ui.screens.profile.search.dialog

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

class FriendsAdapter(val width: Int) : RecyclerView.Adapter<FriendsAdapter.FriendViewHolder>() {

    /**
     * Only assigning a new list triggers a redraw; adding to or removing from the current list in
     * place does not notify the adapter.
     */
    var friends: ArrayList<ItemFriend> = ArrayList()
        set(data) {
            field = data
            notifyDataSetChanged()
        }

    private lateinit var listener: OnFriendClickListener

    fun setOnFriendClickListener(onClick: OnFriendClickListener) {
        listener = onClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendsAdapter.FriendViewHolder {
        return FriendViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_my_friend, parent, false))
    }

    override fun onBindViewHolder(holder: FriendsAdapter.FriendViewHolder, position: Int) {

        holder.bind(friends[position])

        // The handler reads friends[position] at tap time, using the position captured when the
        // row was bound; since the friends setter rebinds all rows, position and list stay in
        // step.
        holder.itemView.findViewById<RelativeLayout>(ViewIds.friend).setOnClickListener{
            listener.onFriendClick(friends[position])
        }

    }

    override fun getItemCount(): Int {
        return friends.size
    }

    inner class FriendViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(item: ItemFriend) {
            with(item){

                //Width is a third of the row left after margins and spacing; height is 3/2 of the width
                val width = (width - itemView.context.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)*2 - itemView.context.resources.getDimensionPixelSize(R.dimen.space_normal)*2)/3
                // For example, a width of 1080 with a 48 px margin and 24 px spacing gives (1080 -
                // 96 - 48) / 3 = 312 px wide and 312 * 3 / 2 = 468 px high; integer division drops
                // any remainder.
                val height = width*3/2
                itemView.layoutParams = RelativeLayout.LayoutParams(width, height)

                CircleImageLoader.loadCircleCached(
                    itemView.context, avatarPath, imageView = itemView.findViewById<CircleImageView>(
                        ViewIds.imgAvatar
                    )
                )
                itemView.findViewById<UPSTextView>(ViewIds.userName).text = userName
                itemView.findViewById<UPSTextView>(ViewIds.tvLevel).text = "Level $level"
            }
        }
    }

     interface OnFriendClickListener {
         fun onFriendClick(item: ItemFriend)
    }
}

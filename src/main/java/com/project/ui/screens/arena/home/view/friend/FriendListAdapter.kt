/*
 * Shows friends in a RecyclerView grid, sizing each cell to a third of the usable parent width.
 * onCreateViewHolder inflates item_my_friend_arena, and onBindViewHolder fills the holder through
 * bind, then wires its challenge button. A tap on that button changes its text and passes the
 * friend's userId to onClickIndex. Each holder keeps the label the layout was inflated with, so
 * bind can restore it when a recycled cell last showed the tapped text.
 */
package com.project.ui.screens.arena.home.view.friend

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.wes.ups.R.id as ViewIds
import com.base.util.CircleImageLoader
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.profile.friends.model.ItemFriend
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

internal class FriendListAdapter constructor(
        val listData: ArrayList<ItemFriend>,
        val parentWidth: Int,
        val onClickIndex: (idFriend: String) -> Unit)
    : RecyclerView.Adapter<FriendListAdapter.ItemViewHolder>() {
    /**
     * The listener is set again on every bind, replacing the one a recycled holder kept from its
     * previous item.
     */
    override fun onBindViewHolder(viewHolder: ItemViewHolder, position: Int) {
        viewHolder.bind(listData[position])
        viewHolder.itemView.findViewById<UPSButton>(ViewIds.btnChallenge).setOnClickListener {
            val button:UPSButton=viewHolder.itemView.findViewById(ViewIds.btnChallenge)
            // This text stays until the holder is bound again, when bind writes challengeLabel
            // back.
            button.text="Đã mời"
            // Passes the userId of the item at the position captured when this listener was set.
            onClickIndex.invoke(listData[position].userId)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        val root: View = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.item_my_friend_arena, viewGroup, false)
        return ItemViewHolder(root)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    inner class ItemViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This is read once, when the holder is built from the freshly inflated layout, before any
         * tap can change the text.
         */
        private val challengeLabel: CharSequence = itemView.findViewById<UPSButton>(ViewIds.btnChallenge).text
        fun bind(item: ItemFriend) {
            val context = itemView.context
            // The side margin is removed from both edges, e.g. parentWidth 1080 with a 16px margin
            // leaves 1048.
            val allMargin = parentWidth - context.resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 2
            // Two space_normal gaps separate three columns, so with 8px gaps (1048 - 16) / 3 =
            // 344. Integer division drops any remainder.
            val itemWidth = (allMargin - context.resources.getDimensionPixelSize(R.dimen.space_normal) * 2) / 3
            val layoutParams = RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            itemView.layoutParams = layoutParams
            CircleImageLoader
                    .loadCircle(context, item.avatarPath, imageView = itemView.findViewById<CircleImageView>(ViewIds.imgAvatar))
            itemView.findViewById<UPSTextView>(ViewIds.userName).text = item.userName
            itemView.findViewById<UPSTextView>(ViewIds.tvLevel).text = "Level ${item.level}"
            // Restores the original label so a reused cell does not show the tapped text for a
            // different friend.
            itemView.findViewById<UPSButton>(ViewIds.btnChallenge).text = challengeLabel
        }
    }
}

/*
 * Displays comments in a RecyclerView list built on BaseListAdapter. createHolder inflates one row
 * per holder. bindHolder takes the item at the bound position and fills that row's name, comment
 * text and round avatar through CommentViewHolder. It then registers the row's click with the same
 * position and item.
 */
package com.project.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R as ViewIds
import com.base.adapter.BaseListAdapter
import com.base.util.loadImage
import com.project.models.ItemComment
import com.project.text.inflate
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class CommentAdapter : BaseListAdapter<CommentAdapter.CommentViewHolder>() {
    override fun createHolder(parent: ViewGroup, position: Int): CommentViewHolder {
        return CommentViewHolder(parent.inflate(R.layout.item_comment_study))
    }

    class CommentViewHolder(containerView: View)
        : RecyclerView.ViewHolder(containerView) {
        fun bindItem(item: ItemComment) {
            itemView.findViewById<UPSTextView>(ViewIds.id.tvName).setText(item.userName)
            itemView.findViewById<UPSTextView>(ViewIds.id.tvComment).setText(item.comment)
            val image = itemView.findViewById<CircleImageView>(ViewIds.id.ivUser)
            image.loadImage(item.userAvatar)
        }
    }

    override fun bindHolder(holder: CommentViewHolder, position: Int) {
        // The cast throws ClassCastException if the list holds anything other than ItemComment at
        // this position.
        val item = getItem(position) as ItemComment
        holder.bindItem(item)
        bindClickListener(holder.itemView, position, item)
    }

}

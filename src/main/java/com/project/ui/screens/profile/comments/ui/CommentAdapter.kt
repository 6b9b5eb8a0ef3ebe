/*
 * Shows a comment thread in a RecyclerView as one header row followed by one row per comment that
 * has text. setComments copies the kept entries into the adapter's list and refreshes.
 * getItemViewType marks position 0 as the header, and onCreateViewHolder and onBindViewHolder
 * choose the holder and the list entry from that type. The list index is always the adapter
 * position minus one.
 */
package com.project.ui.screens.profile.comments.ui

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R.id as ViewIds
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.profile.comments.model.CommentItem
import com.project.ui.screens.profile.comments.model.CommentThread
import com.wes.ups.R

class CommentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var headerViewType = 0
    private var header = ""
    private val items = ArrayList<CommentItem>()
    /**
     * View type 0 (headerViewType) selects the header layout, and any other value, this one
     * included, selects the comment layout.
     */
    private val contentViewType = 1

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindHeader(header: String) {
            itemView.findViewById<UPSTextView>(ViewIds.txtHeader).text = header
        }
    }

    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun bindComment(data: CommentItem) {
            itemView.findViewById<UPSTextView>(ViewIds.txtTitle).text = data.commentType + ": " + data.mark
            itemView.findViewById<UPSTextView>(ViewIds.txtComment).text = "- " + data.comment
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == headerViewType) {
            val view = inflater.inflate(R.layout.item_header_comment, parent, false)
            HeaderViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_content_comment, parent, false)
            CommentViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        // The header row is counted even with no comments, so an empty thread still shows one row,
        // and three kept comments give four rows.
        return items.size + 1
    }

    // Position 0 is the header; comments follow it.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            if (holder is HeaderViewHolder) {
                holder.bindHeader(header)
            }
        } else {
            // This cast relies on getItemViewType returning the comment type for every position
            // above 0.
            val holderContent = holder as CommentViewHolder
            holderContent.bindComment(items[position - 1])
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            headerViewType
        } else {
            contentViewType
        }
    }

    fun setComments(comment: CommentThread) {
        // Old entries are dropped first, so repeated calls replace the list rather than append to
        // it, and entries with null or empty text are skipped.
        items.clear()
        for (item in comment.comments) {
            if (!item.comment.isNullOrEmpty())
                items.add(item)
        }
        notifyDataSetChanged()
    }
}

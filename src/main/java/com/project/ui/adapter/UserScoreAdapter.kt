/*
 * Shows users in a RecyclerView list as rows with an avatar, a name and an optional score, or as
 * placeholder rows. bindHolder casts each item to UserScore and passes it, together with the
 * adapter's current displayMode, to the holder. The holder chooses between the placeholder and
 * filled layouts and shows the score only in SCHOOL mode. Each row's click is then registered
 * through BaseListAdapter.
 */
package com.project.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.wes.ups.R as ViewIds
import com.base.adapter.BaseListAdapter
import com.base.util.loadImage
import com.base.util.loadResourceImage
import com.project.chat.`object`.UserScore
import com.project.text.inflate
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class UserScoreAdapter : BaseListAdapter<UserScoreAdapter.UserScoreViewHolder>() {
    companion object {
        const val GLOBAL = 2
        const val SCHOOL = 1 }
    /**
     * Starts as GLOBAL, which hides scores. Only SCHOOL is tested for, so any other value behaves
     * like GLOBAL.
     */
    private var displayMode: Int = GLOBAL
    override fun createHolder(parent: ViewGroup, position: Int): UserScoreViewHolder {
        return UserScoreViewHolder(parent.inflate(R.layout.item_user))
    }
    class UserScoreViewHolder(containerView: View)
        : RecyclerView.ViewHolder(containerView) {

        fun bindUser(item: UserScore, displayMode: Int) {
            // An empty user name marks a placeholder row that is still loading.
            if (item.userName.equals("")) {
                // Each branch sets the visibility of both the progress bar and the score text.
                // Holders are recycled, so a row could otherwise keep the state of the user it
                // showed before.
                val image = itemView.findViewById<ProgressBar>(ViewIds.id.progresBarLoad)
                image.visibility = View.VISIBLE
                val images = itemView.findViewById<CircleImageView>(ViewIds.id.imvUserr)
                images.loadResourceImage(R.drawable.bg_while)
                // Clears any name left from an earlier binding of this recycled row.
                itemView.findViewById<UPSTextView>(ViewIds.id.tvUser).setText("")
                itemView.findViewById<UPSTextView>(ViewIds.id.txtPoint).visibility = View.GONE
            } else {
                val images = itemView.findViewById<CircleImageView>(ViewIds.id.imvUserr)
                images.loadImage(item.userAvatar)
                itemView.findViewById<UPSTextView>(ViewIds.id.tvUser).setText(item.userName)
                itemView.findViewById<ProgressBar>(ViewIds.id.progresBarLoad).visibility = View.GONE
                if (displayMode == SCHOOL) {
                    itemView.findViewById<UPSTextView>(ViewIds.id.txtPoint).visibility = View.VISIBLE
                    itemView.findViewById<UPSTextView>(ViewIds.id.txtPoint).setText(item.score.toString())
                } else {
                    itemView.findViewById<UPSTextView>(ViewIds.id.txtPoint).visibility = View.GONE
                }
            }
        }
    }

    override fun bindHolder(holder: UserScoreViewHolder, position: Int) {
        val item = getItem(position) as UserScore
        holder.bindUser(item, displayMode)
        bindClickListener(holder.itemView, position, item)
    }

    /**
     * Only stores the mode. Rows already bound keep their old score visibility until they are
     * bound again.
     */
    fun setDisplayMode(type: Int) {
        displayMode = type
    }
}

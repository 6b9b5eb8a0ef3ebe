/*
 * Shows a list of ItemFriend entries in a RecyclerView, inflating item_user rows and filling them
 * through FriendViewHolder.bind. The RecyclerView callbacks hand off to createItemViewHolder and
 * bindViewHolder. Binding passes the adapter's displayMode to the holder, then gives the row view,
 * position and item to BaseAdapter's bindClickListener. Rows with an empty userName are drawn as
 * loading placeholders rather than as friends.
 */
package com.project.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.base.adapter.BaseAdapter
import com.base.util.loadImage
import com.base.util.loadResourceImage
import com.project.models.ItemFriend
import com.project.text.inflate
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_user.view.*

class FriendListAdapter : BaseAdapter<ItemFriend, RecyclerView.ViewHolder>() {

    companion object {
    }

    // Passed to every bind call; only the value 1 makes a row show txtPoint.
    private var displayMode = 2

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        bindViewHolder(holder as FriendViewHolder, i)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(parent, i)
    }


    class FriendViewHolder(containerView: View)
        : RecyclerView.ViewHolder(containerView) {

        fun bind(item: ItemFriend,displayMode:Int) {
            // An empty userName marks a placeholder slot: the spinner shows, the name is cleared
            // and a fixed drawable replaces the avatar.
            if(item.userName!=""){
                itemView.imvUserr.loadImage(item.userAvatarPath)
                itemView.tvUser.text = item.userName
                itemView.progresBarLoad.visibility = View.GONE
                // The avatar border depends on ready: one drawable for ready friends, another for
                // the rest.
                if (item.ready) {
                    itemView.imvUserr.setBackgroundResource(R.drawable.bg_border_avatar3)
                } else {
                    itemView.imvUserr.setBackgroundResource(R.drawable.bg_border_avatar2)
                }
                if(displayMode==1){
                    itemView.txtPoint.visibility=View.VISIBLE
                    itemView.txtPoint.setText("12")
                }
            }
            else{
                itemView.progresBarLoad.visibility = View.VISIBLE
                itemView.tvUser.text = ""
                itemView.imvUserr.setBackgroundResource(R.drawable.bg_border_avatar2)

                itemView.imvUserr.loadResourceImage(R.drawable.bg_while)
            }
        }
    }
    fun createItemViewHolder(parent: ViewGroup, i: Int): FriendViewHolder {
        val itemView = parent.inflate(R.layout.item_user)
        return FriendViewHolder(itemView)
    }

    fun bindViewHolder(holder: FriendViewHolder, i: Int) {
        val item = getItem(i) ?: ""
        holder.bind(item as ItemFriend,displayMode)
        val itemView = holder.itemView
        bindClickListener( itemView,i, item)
    }

}

/*
 * Builds a friends screen in one RecyclerView. The first element is an ItemFriendProfile drawn as
 * a header, with a three-column preview grid, a search row and a view-all link. Every element
 * after it is an ItemFriend row with add, challenge and detail buttons. setFriend must run first,
 * because it creates the list and puts the header in it; addFriends then appends friend rows
 * behind the header. getItemViewType picks the layout from the element's class, and
 * onBindViewHolder casts the element to match the holder it receives.
 */
package com.project.ui.screens.profile.friends.view

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.wes.ups.R.id as ViewIds
import com.base.util.CircleImageLoader
import com.project.ui.customcomponent.GridSpacingItemDecoration
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.profile.friends.model.BaseModel
import com.project.ui.screens.profile.friends.model.ItemFriend
import com.project.ui.screens.profile.friends.model.ItemFriendProfile
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class FriendsAdapter(val width: Int, val addFriend: (String) -> Unit,
                     val goToSearch: () -> Unit,
                     val detailFriend: (ItemFriend, Int) -> Unit,
                     val viewAllFriends: () -> Unit,
                     val detailAddFriend: (ItemFriend, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var friends: ArrayList<BaseModel>? = null
    /**
     * The count includes the header, so it is one more than the number of friend rows, and it is
     * null before setFriend.
     */
    val friendCount: Int?
        get() = friends?.size
    private val headerViewType = 0
    private val friendViewType = 1

    fun getFriends(): ArrayList<BaseModel>? {
        return friends
    }

    override fun onCreateViewHolder(view: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if(viewType == headerViewType) {
            FriendsHeaderViewHolder(LayoutInflater.from(view.context).inflate(R.layout.item_list_friend, view, false))
        } else {
            FriendViewHolder(LayoutInflater.from(view.context).inflate(R.layout.layout_friends, view, false))
        }
    }

    /**
     * There are zero rows until setFriend creates the list.
     */
    override fun getItemCount() = friends?.size ?: 0

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if(viewHolder is FriendsHeaderViewHolder) {
            // The cast holds because this holder type was created only for elements that
            // getItemViewType found to be an ItemFriendProfile.
            viewHolder.bind(friends!![position] as ItemFriendProfile, position)
        } else if(viewHolder is FriendViewHolder) {
            viewHolder.bind(friends!![position] as ItemFriend, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The type is decided by each element's class, not by its position, so any
        // ItemFriendProfile in the list gets the header layout.
        return if(friends?.get(position) is ItemFriendProfile) headerViewType else friendViewType
    }

    /**
     * Clearing first drops every friend row added earlier, so a new header restarts the list and
     * addFriends has to be called again.
     */
    fun setFriend(friend: ItemFriendProfile) {
        if(friends == null) {
            friends = ArrayList()
        }
        friends?.clear()
        friends?.add(friend)
        notifyDataSetChanged()
    }

    fun addFriends(listFriend: ArrayList<ItemFriend>) {
        // If setFriend has not run yet, friends is null and the safe call adds nothing, though the
        // whole data set is still reported as changed.
        friends?.addAll(listFriend)
        notifyDataSetChanged()
    }

    inner class FriendsHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var adapter: FriendPreviewAdapter
        /**
         * The spacing decoration is added once per holder here; adding it in bind would stack one
         * more decoration each time the header is rebound.
         */
        init {
            itemView.findViewById<RecyclerView>(ViewIds.listFriend).addItemDecoration(GridSpacingItemDecoration(itemView.context, itemView.context.resources.getDimensionPixelOffset(R.dimen.space_normal)))
        }
        fun bind(data: ItemFriendProfile, position: Int) {
            itemView.findViewById<UPSTextView>(ViewIds.listFriendLabel).text = itemView.context.getString(R.string.list_friend, data.totalFriend)
            // Three spans match the width / 3 tile size that FriendPreviewAdapter computes.
            itemView.findViewById<RecyclerView>(ViewIds.listFriend).layoutManager = GridLayoutManager(itemView.context, 3)
            // A new preview adapter is built on every bind, and taps in the grid call detailFriend
            // with the header's own position, not the tapped tile's index.
            adapter = FriendPreviewAdapter(width, { detailFriend(it, position) })
            adapter.setFriends(data.listFriend)
            itemView.findViewById<RecyclerView>(ViewIds.listFriend).adapter = adapter
            itemView.findViewById<RelativeLayout>(ViewIds.layoutSearch).setOnClickListener {
                goToSearch()
            }
            itemView.findViewById<TextView>(ViewIds.viewAll).setOnClickListener {
                viewAllFriends()
            }
        }
    }

    inner class FriendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: ItemFriend, position: Int) {
            CircleImageLoader.loadCircle(itemView.context, data.avatarPath, imageView = itemView.findViewById<CircleImageView>(ViewIds.avatarFriend))
            itemView.findViewById<UPSTextView>(ViewIds.friendName).text = data.userName
            itemView.findViewById<UPSTextView>(ViewIds.friendSchool).text = data.schoolName
            itemView.findViewById<UPSTextView>(ViewIds.className).text = data.userClass
            itemView.findViewById<UPSButton>(ViewIds.btnAddFriend).setOnClickListener {
                addFriend(data.userId)
            }
            itemView.findViewById<UPSButton>(ViewIds.btnChallenge).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                }
            })
            itemView.findViewById<RelativeLayout>(ViewIds.viewDetailFriend).setOnClickListener {
                // Unlike the add button, which passes only the user id, this passes the whole item
                // together with its row position.
                detailAddFriend(data, position)
            }
        }

    }
}

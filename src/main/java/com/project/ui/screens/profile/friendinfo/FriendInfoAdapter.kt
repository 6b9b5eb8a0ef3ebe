/*
 * Shows one profile card in a RecyclerView, filled either from a friend passed to setFriend or
 * from the stored preferences of the signed-in user. The adapter always reports a single row.
 * onCreateViewHolder inflates the one profile layout, and onBindViewHolder hands it to
 * bindDetails, ignoring position and view type. setFriend replaces the shown friend and triggers a
 * rebind. The edit button calls goToEditProfile only in the own-profile case.
 */
package com.project.ui.screens.profile.friendinfo

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R.id as ViewIds
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.profile.friends.model.ItemFriend
import com.wes.ups.R

class FriendInfoAdapter(val goToEditProfile: () -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until setFriend is called, and while it is null the card shows the user's own data.
     */
    private var friend: ItemFriend? = null
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val postViewHolder = holder as FriendInfoViewHolder
        bindFriendViewHolder(postViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createFriendViewHolder(parent, viewType)
    }

    fun setFriend(viewUser: ItemFriend) {
        this.friend = viewUser
        // The rebind is what switches the card between own and friend data, because the holder
        // reads friend only when it binds.
        notifyDataSetChanged()
    }

    fun createFriendViewHolder(container: ViewGroup, viewType: Int): FriendInfoViewHolder {
        val view = LayoutInflater.from(container.context).inflate(R.layout.fragment_profile_info, container, false)
        return FriendInfoViewHolder(view)
    }

    fun bindFriendViewHolder(viewHolder: FriendInfoViewHolder, position: Int) {
        viewHolder.bindDetails()
    }

    override fun getItemCount(): Int {
        return 1
    }

    inner class FriendInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Shows the selected friend's info, or the signed-in user's own profile when no friend is set.
        fun bindDetails() {
            // friend is a mutable property, so Kotlin cannot smart-cast it here and each read
            // below goes through a safe call.
            if (friend != null) {
                itemView.findViewById<UPSTextView>(ViewIds.tvPreviewName).text = friend?.userName
                itemView.findViewById<UPSTextView>(ViewIds.tvPreviewClass).text = friend?.userClass
                // Phone and the tvPreviewPass field are blanked for a friend, so values from an
                // earlier own-profile bind do not linger on the reused view.
                itemView.findViewById<UPSTextView>(ViewIds.tvPreviewPhone).text = ""
                itemView.findViewById<UPSTextView>(ViewIds.tvPreviewRegion).text = friend?.regionName
                itemView.findViewById<UPSTextView>(ViewIds.tvPreviewSchool).text = friend?.schoolName
                itemView.findViewById<UPSTextView>(ViewIds.tvPreviewPass).text =""
                // Removing the listener keeps a reused view from still opening the edit screen
                // while a friend is shown.
                itemView.findViewById<UPSButton>(ViewIds.btnChangeUserInfo).setOnClickListener(null)
            } else {
                val userPreferences = UserPreferences.getInstance()
                itemView.findViewById<UPSTextView>(ViewIds.tvPreviewName).text = userPreferences.userName
                itemView.findViewById<UPSTextView>(ViewIds.tvPreviewClass).text = userPreferences.studentClass
                itemView.findViewById<UPSTextView>(ViewIds.tvPreviewPhone).text = userPreferences.phone
                itemView.findViewById<UPSTextView>(ViewIds.tvPreviewRegion).text = userPreferences.regionName
                itemView.findViewById<UPSTextView>(ViewIds.tvPreviewSchool).text = userPreferences.schoolName
                itemView.findViewById<UPSTextView>(ViewIds.tvPreviewPass).text =userPreferences.mail
                itemView.findViewById<UPSButton>(ViewIds.btnChangeUserInfo).setOnClickListener {
                    goToEditProfile()
                }
            }

        }

    }
}

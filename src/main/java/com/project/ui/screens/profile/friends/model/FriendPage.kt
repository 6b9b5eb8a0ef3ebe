package com.project.ui.screens.profile.friends.model

import com.google.gson.annotations.SerializedName

/**
 * One page of friends; total is taken from the response as-is, separately from data.size.
 */
class FriendPage(@SerializedName("total") val total: Int = 0, @SerializedName("data") val data: ArrayList<ItemFriend> = arrayListOf())

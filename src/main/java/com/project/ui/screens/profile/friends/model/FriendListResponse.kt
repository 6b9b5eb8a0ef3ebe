package com.project.ui.screens.profile.friends.model

import com.google.gson.annotations.SerializedName

/**
 * The "total" count is private, so callers only see data.
 */
class FriendListResponse(
    @SerializedName("total") private val total: Long = 0,
    @SerializedName("data") val data: ArrayList<ItemFriend> = arrayListOf()
)

package com.project.ui.screens.study.home.view.gamepractice.model

import com.google.gson.annotations.SerializedName

/**
 * A friend's stars (out of 10) on a lesson (ums/v1/friends/mark): avatar, name and mark.
 */
class FriendMarkItem(
        @SerializedName("avatarPath")
        val image: String = "",
        @SerializedName("userName")
        val name: String = "",
        @SerializedName("mark")
        val starCount: Int = 0
)

/*
 * Gson model that groups comment entries with a time value and a supporter name; the entry list
 * starts empty.
 */
package com.project.ui.screens.profile.comments.model

import com.google.gson.annotations.SerializedName

class CommentThread {
    @SerializedName("commentTime")
    val commentTime: Long = 0
    @SerializedName("supporter")
    val supporter: String? = null
    @SerializedName("comments")
    val comments = arrayListOf<CommentItem>()
}

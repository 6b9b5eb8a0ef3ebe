/*
 * Gson model of one comment entry, holding a type label, a numeric mark and optional text.
 */
package com.project.ui.screens.profile.comments.model

import com.google.gson.annotations.SerializedName

class CommentItem {
    @SerializedName("commentType")
    val commentType: String? = null
    @SerializedName("mark")
    val mark: Int = 0
    @SerializedName("comment")
    val comment: String? = null
}

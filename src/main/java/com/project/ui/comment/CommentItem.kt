/*
 * Holds a word id and comment text, with Gson field names set by the annotations, and compares by
 * value so that two instances with equal fields are equal and hash alike.
 */
package com.project.ui.comment

import com.google.gson.annotations.SerializedName

class CommentItem(@SerializedName("wordId")
                  private val wordId: String,
                  @SerializedName("commentContent")
                  private val commentContent:String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CommentItem

        if (wordId != other.wordId) return false
        if (commentContent != other.commentContent) return false

        return true
    }

    override fun hashCode(): Int {
        var result = wordId.hashCode()
        // Combines both field hashes with the usual 31 multiplier, so the field order affects the
        // result.
        result = 31 * result + commentContent.hashCode()
        return result
    }

    override fun toString(): String {
        return "IteamComment(wordId=$wordId, commentContent=$commentContent)"
    }


}

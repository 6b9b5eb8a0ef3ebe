/*
 * Immutable comment record, filled by Gson from JSON and passed between components as a
 * Parcelable. The three strings are written and read in the order userName, userAvatar, comment.
 */
package com.project.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Each field is bound to the JSON key of the same name.
 */
data class ItemComment(@SerializedName("userName") val userName: String,
                       @SerializedName("userAvatar") val userAvatar: String,
                       @SerializedName("comment") val comment: String) : Parcelable {
    /**
     * A null string read from the parcel becomes an empty string, so a rebuilt comment never has
     * null fields.
     */
    private constructor(parcel: Parcel) : this(parcel.run { readString() ?: "" }, parcel.run { readString() ?: "" }, parcel.run { readString() ?: "" })

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(userName)
            writeString(userAvatar)
            writeString(comment)
        }
    }

    /**
     * The companion named CREATOR supplies the static field Android needs to rebuild the object.
     */
    companion object CREATOR : Parcelable.Creator<ItemComment> {
        override fun createFromParcel(parcel: Parcel): ItemComment {
            return ItemComment(parcel)
        }

        override fun newArray(size: Int): Array<ItemComment?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Mutable friend record filled by Gson and updated in place. Equality and hashing use only userId,
 * so a friend can be matched across lists by id alone. Parcelling writes only a marker int and
 * none of the fields.
 */
package com.project.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ItemFriend() : Parcelable {

    @SerializedName("userId")
    var userId: String = ""

    @SerializedName("userAvatarPath")
    var userAvatarPath: String = ""

    @SerializedName("userName")
    var userName: String = ""

    @SerializedName("ready")
    var ready: Boolean = false

    @SerializedName("score")
    var score: Int = 0

    /**
     * Copies all five fields into this instance, so any list or view holding this object sees the
     * new values without swapping references.
     */
    fun updateWitFriend(itemFriend: ItemFriend) {
        userId = itemFriend.userId
        userAvatarPath = itemFriend.userAvatarPath
        userName = itemFriend.userName
        ready = itemFriend.ready
        score = itemFriend.score
    }

    override fun equals(other: Any?): Boolean {
        if (other is ItemFriend) {
            // An empty userId is never equal, even to itself: ids "" and "" give false, while "42"
            // and "42" give true.
            return userId.isNotEmpty() && other.userId == userId
        }
        return false
    }

    override fun hashCode(): Int {
        // Hashing userId keeps hashCode consistent with equals for non-empty ids.
        return userId.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemFriend> {
        override fun createFromParcel(parcel: Parcel): ItemFriend? {
            // A marker of 0 gives null; any other value gives a new ItemFriend with default
            // fields.
            return if (parcel.readInt() == 0) {
                null
            } else ItemFriend()
        }

        override fun newArray(i: Int): Array<ItemFriend?> {
            return arrayOfNulls(i)
        }
    }

}

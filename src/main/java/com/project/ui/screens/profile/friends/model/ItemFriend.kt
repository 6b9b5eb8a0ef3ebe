/*
 * Holds one friend's profile fields, filled by Gson from the JSON keys in each SerializedName. It
 * is made Parcelable by writing an int marker and then the whole object as a Gson JSON string.
 * Reading reverses this: it reads the marker, then rebuilds the object from the JSON.
 */
package com.project.ui.screens.profile.friends.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ItemFriend : BaseModel(), Parcelable {
    @SerializedName("level")
    var level: Int = 0

    @SerializedName("learnDay")
    val learnDay: Int = 0

    @SerializedName("winTimes")
    val winTimes: Int = 0

    @SerializedName("userId")
    val userId: String = ""

    @SerializedName("userName")
    var userName: String = ""

    @SerializedName("avatarPath")
    val avatarPath: String = ""

    @SerializedName("regionName")
    val regionName: String = ""

    @SerializedName("schoolName")
    val schoolName: String = ""

    @SerializedName("userClass")
    val userClass: String = ""

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    // A presence marker is written, followed by the fields as JSON.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // This writer always emits 1, so objects it writes come back non-null.
        parcel.writeInt(1)
        // Gson reflects over every annotated field, including the vals, so reading sets them even
        // though Kotlin never reassigns them.
        parcel.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemFriend> = object : Parcelable.Creator<ItemFriend> {
            override fun createFromParcel(`in`: Parcel): ItemFriend? {
                // A zero marker yields null, and any other value yields an ItemFriend restored from
                // the parcelled fields.
                return when (`in`.readInt()) {
                    0 -> null
                    else -> Gson().fromJson(`in`.readString(), ItemFriend::class.java)
                }
            }

            // Slots start null and are filled as elements are read.
            override fun newArray(size: Int): Array<ItemFriend?> = Array(size) { null }
        }
    }
}

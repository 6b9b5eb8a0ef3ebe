/*
 * Holds the user profile fields that Gson maps from JSON by the serialized names, and lets them
 * pass between Android components as a Parcelable. writeToParcel writes the fields in declaration
 * order, and CREATOR.createFromParcel reads them back in that same order, so the two must change
 * together.
 */
package com.project.ui.screens.home.interactor

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetUserInfoResponse(

        @SerializedName("userId")
        val userId: String,

        @SerializedName("userName")
        val userName: String,

        @SerializedName("avatarPath")
        val avatarPath: String,

        @SerializedName("level")
        val level: Int,

        @SerializedName("regionName")
        val regionName: String,

        @SerializedName("schoolName")
        val schoolName: String,

        @SerializedName("userClass")
        val userClass: String,

        @SerializedName("learnDay")
        val learnDay: Int,

        @SerializedName("winTimes")
        val winTimes: Int,

        @SerializedName("isHiddenExamUpLevel")
        val hiddenExamUpLevel: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userId)
        parcel.writeString(userName)
        parcel.writeString(avatarPath)
        parcel.writeInt(level)
        parcel.writeString(regionName)
        parcel.writeString(schoolName)
        parcel.writeString(userClass)
        parcel.writeInt(learnDay)
        parcel.writeInt(winTimes)
        // The Boolean is written as an int, 1 for true and 0 for false; the reader turns any
        // nonzero int back into true.
        parcel.writeInt((if (hiddenExamUpLevel) 1 else 0))
    }

    companion object CREATOR : Parcelable.Creator<GetUserInfoResponse> {
        /**
         * Each read must match the write order; a null string fails at the !! with a
         * NullPointerException instead of producing a null field.
         */
        override fun createFromParcel(parcel: Parcel): GetUserInfoResponse {
            return GetUserInfoResponse(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<GetUserInfoResponse?> {
            return arrayOfNulls(size)
        }
    }

}

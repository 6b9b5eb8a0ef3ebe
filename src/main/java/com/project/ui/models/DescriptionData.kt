/*
 * Parcelable pair of icon and audio strings. writeToParcel writes icon then audio, and
 * createFromParcel reads them back in that order, so the two methods must change together.
 */
package com.project.ui.models

import android.os.Parcel
import android.os.Parcelable

data class DescriptionData(
    val icon: String,
    val audio: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.icon)
        parcel.writeString(this.audio)
    }

    companion object CREATOR : Parcelable.Creator<DescriptionData> {
        override fun createFromParcel(parcel: Parcel): DescriptionData {
            // The !! operators throw NullPointerException if the parcel holds null at either
            // position.
            return DescriptionData(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DescriptionData?> {
            return arrayOfNulls(size)
        }
    }
}

package com.project.ui.screens.profile.model_result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class UseAppTime : Parcelable {
    @SerializedName("startTime") var startTime: Long = 0L
        private set
    @SerializedName("endTime") var endTime: Long = 0L
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a presence marker is written; the fields are not parcelled
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UseAppTime> {
        override fun createFromParcel(parcel: Parcel): UseAppTime? {
            // Profile03Response reads one of these per counted entry. Nonzero gives an instance
            // with zero start and end times, and zero gives null.
            return if (parcel.readInt() != 0) UseAppTime() else null
        }

        override fun newArray(size: Int): Array<UseAppTime?> {
            return arrayOfNulls(size)
        }
    }
}

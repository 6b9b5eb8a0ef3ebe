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
        // A presence marker is written, followed by the fields
        parcel.writeInt(1)
        parcel.writeLong(startTime)
        parcel.writeLong(endTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UseAppTime> {
        override fun createFromParcel(parcel: Parcel): UseAppTime? {
            // Profile03Response reads one of these per counted entry. Nonzero gives an instance
            // with the parcelled start and end times, and zero gives null.
            return if (parcel.readInt() != 0) UseAppTime().apply {
                startTime = parcel.readLong()
                endTime = parcel.readLong()
            } else null
        }

        override fun newArray(size: Int): Array<UseAppTime?> {
            return arrayOfNulls(size)
        }
    }
}

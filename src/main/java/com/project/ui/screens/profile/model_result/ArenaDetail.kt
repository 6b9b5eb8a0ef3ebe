package com.project.ui.screens.profile.model_result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ArenaDetail : Parcelable {
    @SerializedName("arenaNumber") var arenaCount: Int = 0
        private set
    @SerializedName("arenaTime") var arenaTimeMs: Long = 0L
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence marker is written, followed by the fields
        parcel.writeInt(1)
        parcel.writeInt(arenaCount)
        parcel.writeLong(arenaTimeMs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ArenaDetail> {
        override fun createFromParcel(parcel: Parcel): ArenaDetail? {
            // A nonzero marker yields a new instance with the parcelled field values. A zero marker
            // yields null, which the !! in Profile03Response turns into an exception.
            return if (parcel.readInt() != 0) ArenaDetail().apply {
                arenaCount = parcel.readInt()
                arenaTimeMs = parcel.readLong()
            } else null
        }

        override fun newArray(size: Int): Array<ArenaDetail?> {
            return arrayOfNulls(size)
        }
    }
}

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
        // Only a presence marker is written; the fields are not parcelled
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ArenaDetail> {
        override fun createFromParcel(parcel: Parcel): ArenaDetail? {
            // A nonzero marker yields a new instance with default field values. A zero marker
            // yields null, which the !! in Profile03Response turns into an exception.
            return if (parcel.readInt() != 0) ArenaDetail() else null
        }

        override fun newArray(size: Int): Array<ArenaDetail?> {
            return arrayOfNulls(size)
        }
    }
}

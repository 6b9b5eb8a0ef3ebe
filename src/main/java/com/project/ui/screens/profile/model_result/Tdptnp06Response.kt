package com.project.ui.screens.profile.model_result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Tdptnp06Response : Parcelable {
    @SerializedName("general") var general: ArrayList<ArrayList<String>> = arrayListOf()
        private set
    /**
     * Gson fills this private list by reflection even though it is a val. A missing key leaves it
     * empty.
     */
    @SerializedName("displayType") private val displayType: ArrayList<DisplayType> = arrayListOf()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a presence marker is written; the fields are not parcelled
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tdptnp06Response> {
        override fun createFromParcel(parcel: Parcel): Tdptnp06Response? {
            // A nonzero marker gives a new instance with empty lists, and zero gives null.
            return if (parcel.readInt() != 0) Tdptnp06Response() else null
        }

        override fun newArray(size: Int): Array<Tdptnp06Response?> {
            return arrayOfNulls(size)
        }
    }
}

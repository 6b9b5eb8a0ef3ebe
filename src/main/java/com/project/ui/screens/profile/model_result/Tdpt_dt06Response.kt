package com.project.ui.screens.profile.model_result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Tdpt_dt06Response : Parcelable {
    /**
     * general is a list of string rows taken as-is from JSON. A missing key leaves it empty.
     */
    @SerializedName("general") var general: ArrayList<ArrayList<String>> = arrayListOf()
        private set
    @SerializedName("examType") private var examType: ArrayList<ArrayList<String>> = arrayListOf()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a presence marker is written; the fields are not parcelled
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tdpt_dt06Response> {
        override fun createFromParcel(parcel: Parcel): Tdpt_dt06Response? {
            // A nonzero marker gives a new instance with empty lists, and zero gives null.
            return if (parcel.readInt() != 0) Tdpt_dt06Response() else null
        }

        override fun newArray(size: Int): Array<Tdpt_dt06Response?> {
            return arrayOfNulls(size)
        }
    }
}

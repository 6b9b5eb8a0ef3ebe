package com.project.ui.screens.profile.model_result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class Tdpt_dt06Response : Parcelable {
    /**
     * general is a list of string rows taken as-is from JSON. A missing key leaves it empty.
     */
    @SerializedName("general") var general: ArrayList<ArrayList<String>> = arrayListOf()
        private set
    @SerializedName("examType") private var examType: ArrayList<ArrayList<String>> = arrayListOf()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence marker is written, followed by the fields as JSON
        parcel.writeInt(1)
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tdpt_dt06Response> {
        override fun createFromParcel(parcel: Parcel): Tdpt_dt06Response? {
            // A nonzero marker gives an instance restored from the parcelled fields, and zero gives null.
            return if (parcel.readInt() != 0) Gson().fromJson(parcel.readString(), Tdpt_dt06Response::class.java) else null
        }

        override fun newArray(size: Int): Array<Tdpt_dt06Response?> {
            return arrayOfNulls(size)
        }
    }
}

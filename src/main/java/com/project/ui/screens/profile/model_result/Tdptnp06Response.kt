package com.project.ui.screens.profile.model_result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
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
        // A presence marker is written, followed by the fields as JSON
        parcel.writeInt(1)
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tdptnp06Response> {
        override fun createFromParcel(parcel: Parcel): Tdptnp06Response? {
            // A nonzero marker gives an instance restored from the parcelled fields, and zero gives null.
            return if (parcel.readInt() != 0) Gson().fromJson(parcel.readString(), Tdptnp06Response::class.java) else null
        }

        override fun newArray(size: Int): Array<Tdptnp06Response?> {
            return arrayOfNulls(size)
        }
    }
}

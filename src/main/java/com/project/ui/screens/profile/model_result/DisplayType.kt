/*
 * Holds one Gson-mapped display entry (a type code, a name and success, wrong and total counts)
 * and moves it across a Parcel with no leading marker int, unlike the detail classes.
 */
package com.project.ui.screens.profile.model_result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class DisplayType(
    @SerializedName("displayType") private var displayType: Int = 0,
    @SerializedName("displayName") private val displayName: String = "",
    @SerializedName("successNumber") private var successNumber: Int = 0,
    @SerializedName("wrongNumber") private var wrongNumber: Int = 0,
    @SerializedName("totalNumber") private var totalNumber: Int = 0
) : Parcelable {

    /**
     * Writes the five fields in constructor order, and createFromParcel reads them back in the
     * same order, so both must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(displayType)
        parcel.writeString(displayName)
        parcel.writeInt(successNumber)
        parcel.writeInt(wrongNumber)
        parcel.writeInt(totalNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DisplayType> {
        override fun createFromParcel(parcel: Parcel): DisplayType {
            // The arguments are positional, so the read order must match the write order above.
            return DisplayType(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DisplayType?> {
            return arrayOfNulls(size)
        }
    }
}

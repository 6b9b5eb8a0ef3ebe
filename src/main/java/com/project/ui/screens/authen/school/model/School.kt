/*
 * A school record holding a region id, a school id and a name. Gson fills it from JSON using the
 * serialized field names, and it is passed between screens as a Parcelable.
 */
package com.project.ui.screens.authen.school.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class School(
    @field:SerializedName("regionId")
    val regionId: String,

    @field:SerializedName("schoolId")
    val schoolId: String,

    @field:SerializedName("schoolName")
    val schoolName: String
) : Parcelable {
    /**
     * Reads the three strings in the same order that writeToParcel writes them. A null string
     * fails the non-null assertion.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(regionId)
        parcel.writeString(schoolId)
        parcel.writeString(schoolName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<School> {

        override fun createFromParcel(parcel: Parcel) = School(parcel)

        override fun newArray(size: Int) = arrayOfNulls<School>(size)
    }
}

/*
 * Wraps the integer list Gson reads from the "grades" key and parcels it as a count followed by
 * each value.
 */
package com.project.ui.screens.home.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class GradeResponse(
        @SerializedName("grades")
        val grades: ArrayList<Int> = ArrayList()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many ints to read. For example, [1,
        // 2] writes 2, 1, 2, and an empty list writes only 0.
        parcel.writeInt(grades.size)
        grades.forEach {
            parcel.writeInt(it)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GradeResponse> {
        override fun createFromParcel(parcel: Parcel): GradeResponse {
            val size = parcel.readInt()
            // The list's capacity is preset to the count that was read.
            val list = ArrayList<Int>(size)
            (0 until size).forEach {
                list.add(parcel.readInt())
            }
            return GradeResponse(list)
        }

        override fun newArray(size: Int): Array<GradeResponse?> {
            return arrayOfNulls(size)
        }
    }


}

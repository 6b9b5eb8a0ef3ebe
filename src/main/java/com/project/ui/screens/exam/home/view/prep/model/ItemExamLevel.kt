/*
 * Holds one exam level (id, name, time and type number) that Gson fills from JSON and Android
 * passes between components as a Parcelable. writeToParcel writes both strings, then each nullable
 * Int as a 1/0 presence marker followed by the value only when it is present. CREATOR reads the
 * values back in exactly that order, so any change to one method must be mirrored in the other.
 */
package com.project.ui.screens.exam.home.view.prep.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ItemExamLevel
(
    @SerializedName("examLevelId")
    val examLevelId: String = "",
    @SerializedName("examLevelName")
    val examLevelName: String = "",
    @SerializedName("time")
    val time: Int? = 0,
    @SerializedName("examTypeNo")
    private val examTypeNo: Int? = 0
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(examLevelId)
        parcel.writeString(examLevelName)
        // For example, time = 30 writes 1 then 30, while a null time writes only 0. The reader
        // takes a second Int only after a non-zero marker.
        if (time != null) {
            parcel.writeInt(1)
            parcel.writeInt(time)
        } else {
            parcel.writeInt(0)
        }
        if (examTypeNo != null) {
            parcel.writeInt(1)
            parcel.writeInt(examTypeNo)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemExamLevel> {
        override fun createFromParcel(parcel: Parcel): ItemExamLevel {
            // The arguments are evaluated in write order, and a null string read back becomes "",
            // so a restored instance never holds null names.
            return ItemExamLevel(
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<ItemExamLevel?> {
            return arrayOfNulls(size)
        }
    }
}

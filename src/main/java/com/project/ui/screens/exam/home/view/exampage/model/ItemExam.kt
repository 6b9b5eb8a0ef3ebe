/*
 * Holds an exam item read from JSON by Gson and passed as a Parcelable. The two nullable Ints are
 * each written after a 1/0 presence flag, so a null survives the round trip instead of turning
 * into a number.
 */
package com.project.ui.screens.exam.home.view.exampage.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ItemExam(
    @SerializedName("examTypeId")
    var examTypeId: String? = "",

    @SerializedName("examTypeName")
    var examTypeName: String? = "",

    @SerializedName("time")
    var time: Int? = 0,

    @SerializedName("examTypeNo")
    var examTypeNo: Int? = 0
) : Parcelable {
    // Each nullable Int is preceded by a flag telling whether a value follows
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order here must mirror the Parcel constructor: two strings, then each Int with its flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(examTypeId)
        parcel.writeString(examTypeName)
        // Copying the var into a local lets the null check smart-cast it to Int.
        val time = this.time
        if (time != null) {
            parcel.writeInt(1)
            parcel.writeInt(time)
        } else {
            // Only the 0 flag is written, with no value after it; the reader then yields null
            // without reading further.
            parcel.writeInt(0)
        }
        val examTypeNo = this.examTypeNo
        if (examTypeNo != null) {
            parcel.writeInt(1)
            parcel.writeInt(examTypeNo)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ItemExam> {
        /**
         * Delegates to the Parcel constructor, which consumes the fields in the order
         * writeToParcel produced them.
         */
        override fun createFromParcel(parcel: Parcel): ItemExam {
            return ItemExam(parcel)
        }

        override fun newArray(size: Int): Array<ItemExam?> {
            return arrayOfNulls(size)
        }
    }
}

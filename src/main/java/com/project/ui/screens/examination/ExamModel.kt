/*
 * Parcelable model with no fields. Writing stores a single int 1 as a presence flag, and CREATOR
 * reads that int back, returning null when it is 0 and a new ExamModel otherwise.
 */
package com.project.ui.screens.examination

import android.os.Parcel
import android.os.Parcelable

open class ExamModel() : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    class ExamModelCreator : Parcelable.Creator<ExamModel> {
        override fun createFromParcel(parcel: Parcel): ExamModel? {
            val present = parcel.readInt()
            if (present == 0) { return null }
            return ExamModel()
        }

        override fun newArray(size: Int): Array<ExamModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExamModel> = ExamModelCreator()
    }
}

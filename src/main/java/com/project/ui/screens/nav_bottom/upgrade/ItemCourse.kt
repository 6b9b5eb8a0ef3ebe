package com.project.ui.screens.nav_bottom.upgrade

import android.os.Parcel
import android.os.Parcelable

class ItemCourse() : Parcelable {
    var period: String = ""
    var price: String = ""
    var originalPrice: String = ""
    var discount: String = ""
    var courseId: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a presence flag is written; the course fields are not parcelled.
        parcel.writeInt(1)
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ItemCourse> {
            // Reads back the presence flag from writeToParcel; a non-zero flag yields a new
            // ItemCourse whose fields keep their empty-string defaults.
            override fun createFromParcel(parcel: Parcel): ItemCourse? {
                return if (parcel.readInt() != 0) ItemCourse() else null
            }

            override fun newArray(size: Int): Array<ItemCourse?> {
                return arrayOfNulls(size)
            }
        }
    }
}

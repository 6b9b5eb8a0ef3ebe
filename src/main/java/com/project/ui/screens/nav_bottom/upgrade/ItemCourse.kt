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
        // A presence flag is written, followed by the course fields.
        parcel.writeInt(1)
        parcel.writeString(period)
        parcel.writeString(price)
        parcel.writeString(originalPrice)
        parcel.writeString(discount)
        parcel.writeString(courseId)
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ItemCourse> {
            // Reads back the presence flag from writeToParcel; a non-zero flag yields a new
            // ItemCourse whose fields are read back in the order they were written.
            override fun createFromParcel(parcel: Parcel): ItemCourse? {
                if (parcel.readInt() == 0) return null
                return ItemCourse().apply {
                    period = parcel.readString() ?: ""
                    price = parcel.readString() ?: ""
                    originalPrice = parcel.readString() ?: ""
                    discount = parcel.readString() ?: ""
                    courseId = parcel.readString() ?: ""
                }
            }

            override fun newArray(size: Int): Array<ItemCourse?> {
                return arrayOfNulls(size)
            }
        }
    }
}

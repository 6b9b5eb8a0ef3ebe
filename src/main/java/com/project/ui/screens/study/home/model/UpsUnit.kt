/*
 * Carries a course and unit name, four integers, the course and unit ids and a url as one
 * Parcelable value. All fields are private and have no getters, so the values are only reachable
 * through the parcel. writeToParcel and createFromParcel share one positional layout. That layout
 * is two strings, four ints, then three strings.
 */
package com.project.ui.screens.study.home.model

import android.os.Parcel
import android.os.Parcelable

class UpsUnit(private var courseName: String,
              private var unitName: String,
              private var firstNumber: Int,
              private var secondNumber: Int,
              private var thirdNumber: Int,
              private var fourthNumber: Int,
              private var courseId: String,
              private var unitId: String,
              private val url: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(courseName)
        parcel.writeString(unitName)
        parcel.writeInt(firstNumber)
        parcel.writeInt(secondNumber)
        parcel.writeInt(thirdNumber)
        parcel.writeInt(fourthNumber)
        parcel.writeString(courseId)
        parcel.writeString(unitId)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UpsUnit> {
        override fun createFromParcel(parcel: Parcel): UpsUnit {
            // Reads its arguments in the same order as writeToParcel. Moving any one read or write
            // would shift every value that follows it into the wrong parameter.
            return UpsUnit(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readInt(),
                    parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        /**
         * The framework fills these null slots as it reads each element.
         */
        override fun newArray(size: Int): Array<UpsUnit?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Describes one course, parsed by Gson and nested inside Bought. It parcels its four strings in
 * declaration order, and the Parcel constructor reads them back in the same order, so both must
 * change together. Bought reads these entries in line from its own parcel, so any format change
 * here also affects Bought.
 */
package com.project.ui.screens.courses.list.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Course(
    @SerializedName("courseId") val courseId: String,
    @SerializedName("courseName") val courseName: String?,
    @SerializedName("classLevelId") val classLevelId: String?,
    @SerializedName("classLevelName") val classLevelName: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(courseId)
        parcel.writeString(courseName)
        parcel.writeString(classLevelId)
        parcel.writeString(classLevelName)
    }

    constructor (parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    class CourseCreator : Parcelable.Creator<Course> {
        override fun createFromParcel(parcel: Parcel): Course {
            return Course(parcel)
        }

        override fun newArray(size: Int): Array<Course?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        /**
         * Bought calls this creator directly for each nested course, besides Android's static
         * CREATOR lookup.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Course> = CourseCreator()
    }
}

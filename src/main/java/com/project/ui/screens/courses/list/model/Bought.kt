/*
 * Holds a purchased package. Gson maps it from the JSON keys named in SerializedName, and it
 * travels between components as a Parcelable. writeToParcel and the Parcel constructor must stay
 * in exact step. Every nullable list, Long or Boolean is preceded by an int flag of 1 or 0, and
 * lists also carry their size. Nested Course items use Course's own parcel format. isStudying is
 * the only mutable field.
 */
package com.project.ui.screens.courses.list.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Bought(

    @SerializedName("purchasePackageId") val packageId: String,
    @SerializedName("purchasePackageName") val packageName: String?,
    @SerializedName("purchasePackageDes") val packageDescription: String?,
    @SerializedName("courseIds") val courseIds: ArrayList<String>?,
    @SerializedName("cost") val cost: Long?,
    @SerializedName("purchasePackageType") val packageType: String?,
    @SerializedName("courses") val courses: ArrayList<Course>?,
    @SerializedName("createTime") val createTime: String?,
    @SerializedName("imagePath") val imagePath: String?,
    @SerializedName("isUnlimitedTime") val unlimitedTime: Boolean?,
    @SerializedName("studying") var isStudying: Boolean,
    @SerializedName("trailerPackage") val isTrailerPackage: Boolean

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(packageId)
        parcel.writeString(packageName)
        parcel.writeString(packageDescription)
        // Example: courseIds ["a", "b"] writes 1, 2, "a", "b"; null writes only 0, and an empty
        // list writes 1, 0.
        if (courseIds != null) {
            parcel.writeInt(1)
            parcel.writeInt(courseIds.size)
            courseIds.forEach { parcel.writeString(it) }
        } else {
            parcel.writeInt(0)
        }
        if (cost != null) {
            parcel.writeInt(1)
            parcel.writeLong(cost)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(packageType)
        if (courses != null) {
            parcel.writeInt(1)
            parcel.writeInt(courses.size)
            // Each Course writes its four strings in place, and the reader rebuilds them with
            // Course.CREATOR.
            courses.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(createTime)
        parcel.writeString(imagePath)
        if (unlimitedTime != null) {
            parcel.writeInt(1)
            // A nullable Boolean takes two ints: false writes 1, 0, true writes 1, 1, and null
            // writes just 0.
            parcel.writeInt(if (unlimitedTime) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // Non-null booleans are written as a single int with no presence flag.
        parcel.writeInt(if (isStudying) 1 else 0)
        parcel.writeInt(if (isTrailerPackage) 1 else 0)
    }

    /**
     * The arguments are evaluated in order, matching the write order. Moving or dropping any read
     * shifts every later field.
     */
    constructor (parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            var numberOfCourses = parcel.readInt()
            val courses = ArrayList<String>(numberOfCourses)
            // Counts down from the stored size; a size of 0 gives an empty list, which stays
            // distinct from null.
            while (numberOfCourses != 0) {
                courses.add(parcel.readString())
                numberOfCourses--
            }
            courses
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readLong()
        } else {
            null
        },
        parcel.readString(),
        if (parcel.readInt() != 0) {
            var numberOfCourseDetails = parcel.readInt()
            val courseDetails = ArrayList<Course>(numberOfCourseDetails)
            while (numberOfCourseDetails != 0) {
                courseDetails.add(Course.CREATOR.createFromParcel(parcel))
                numberOfCourseDetails--
            }
            courseDetails
        } else {
            null
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) {
            // Runs only after a presence flag of 1, so the value int is read only when one was
            // written.
            parcel.readInt() != 0
        } else {
            null
        },
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns an array of nulls of
     * the requested size.
     */
    class BoughtCreator : Parcelable.Creator<Bought> {
        override fun createFromParcel(parcel: Parcel): Bought {
            return Bought(parcel)
        }

        override fun newArray(size: Int): Array<Bought?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Bought> = BoughtCreator()
    }
}

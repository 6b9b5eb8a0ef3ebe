package com.project.ui.screens.exam.home.view.exampage.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * After a round trip through a Parcel, examId and examName keep their values.
 */
class ItemExamLevelUp(

    @SerializedName("examId")
    val examId: String = "",

    @SerializedName("examName")
    val examName: String = ""
) : Parcelable {

    // A presence flag is parcelled, followed by the fields
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        parcel.writeString(examId)
        parcel.writeString(examName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemExamLevelUp> {
        override fun createFromParcel(parcel: Parcel): ItemExamLevelUp? {
            // A flag of 0 yields null instead of an object.
            return if (parcel.readInt() != 0) ItemExamLevelUp(parcel.readString() ?: "", parcel.readString() ?: "") else null
        }

        override fun newArray(size: Int): Array<ItemExamLevelUp?> {
            return arrayOfNulls(size)
        }
    }

}

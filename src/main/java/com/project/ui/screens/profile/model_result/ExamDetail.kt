package com.project.ui.screens.profile.model_result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by JSON key. A missing key keeps the default zero, and the private
 * setters keep other code from changing them.
 */
class ExamDetail : Parcelable {
    @SerializedName("prepExamLessonNumber") var prepCount: Int = 0
        private set
    @SerializedName("prepExamTime") var prepTimeMs: Long = 0L
        private set
    @SerializedName("examLessonNumber") var examCount: Int = 0
        private set
    @SerializedName("examTime") var examTimeMs: Long = 0L
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a presence marker is written; the fields are not parcelled
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExamDetail> {
        override fun createFromParcel(parcel: Parcel): ExamDetail? {
            // Reads back the single marker int. Nonzero gives a new instance with default field
            // values, and zero gives null.
            return if (parcel.readInt() != 0) ExamDetail() else null
        }

        override fun newArray(size: Int): Array<ExamDetail?> {
            return arrayOfNulls(size)
        }
    }
}

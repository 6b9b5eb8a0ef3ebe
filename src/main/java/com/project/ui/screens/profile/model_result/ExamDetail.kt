/*
 * Holds Gson-mapped prep-exam and exam counts with their times, and parcels them behind a leading
 * marker int that createFromParcel checks before reading any field. Profile03Response writes and
 * reads this record after StudyDetail, so the field layout here fixes where ArenaDetail starts.
 */
package com.project.ui.screens.profile.model_result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ExamDetail : Parcelable {
    @SerializedName("prepExamLessonNumber") var prepCount: Int = 0
        private set
    @SerializedName("prepExamTime") var prepTimeMs: Long = 0L
        private set
    @SerializedName("examLessonNumber") var examCount: Int = 0
        private set
    @SerializedName("examTime") var examTimeMs: Long = 0L
        private set

    /**
     * Writes two int/long pairs, prep first and then exam. The marker is always 1, so a parcel
     * written here never reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence marker is written first, then the fields
        parcel.writeInt(1)
        parcel.writeInt(prepCount)
        parcel.writeLong(prepTimeMs)
        parcel.writeInt(examCount)
        parcel.writeLong(examTimeMs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExamDetail> {
        override fun createFromParcel(parcel: Parcel): ExamDetail? {
            // Reads back the marker int. Nonzero gives a new instance with the parcelled field
            // values, and zero gives null.
            if (parcel.readInt() == 0) return null
            return ExamDetail().apply {
                prepCount = parcel.readInt()
                prepTimeMs = parcel.readLong()
                examCount = parcel.readInt()
                examTimeMs = parcel.readLong()
            }
        }

        override fun newArray(size: Int): Array<ExamDetail?> {
            return arrayOfNulls(size)
        }
    }
}

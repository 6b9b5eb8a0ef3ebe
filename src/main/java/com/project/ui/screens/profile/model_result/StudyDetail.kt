/*
 * Holds Gson-mapped lesson counts and times for vocabulary, grammar and pronunciation, and parcels
 * them behind a leading marker int. Profile03Response writes and reads this record right after the
 * UseAppTime entries. Its size on the Parcel, one marker plus three int/long pairs, therefore
 * decides where ExamDetail begins.
 */
package com.project.ui.screens.profile.model_result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class StudyDetail : Parcelable {
    @SerializedName("vocabularyLessonNumber") var vocabularyCount: Int = 0
        private set
    @SerializedName("vocabularyTime") var vocabularyTimeMs: Long = 0L
        private set
    @SerializedName("grammarLessonNumber") var grammarCount: Int = 0
        private set
    @SerializedName("grammarTime") var grammarTimeMs: Long = 0L
        private set
    @SerializedName("pronunciationNumber") var pronounceCount: Int = 0
        private set
    @SerializedName("pronunciationTime") var pronounceTimeMs: Long = 0L
        private set

    /**
     * Each subject is written as its count followed by its time. For example, a vocabulary count
     * of 3 and a time of 1200 land as int 3 and then long 1200.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence marker is written, followed by the fields
        parcel.writeInt(1)
        parcel.writeInt(vocabularyCount)
        parcel.writeLong(vocabularyTimeMs)
        parcel.writeInt(grammarCount)
        parcel.writeLong(grammarTimeMs)
        parcel.writeInt(pronounceCount)
        parcel.writeLong(pronounceTimeMs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StudyDetail> {
        override fun createFromParcel(parcel: Parcel): StudyDetail? {
            // Each instance consumes a marker int and then its fields, matching writeToParcel,
            // which Profile03Response relies on before reading the next detail. Nonzero reads the
            // fields, and zero gives null.
            if (parcel.readInt() == 0) return null
            // apply can use the private setters because it runs inside the class. It assigns the
            // fields in the same subject order that writeToParcel uses.
            return StudyDetail().apply {
                vocabularyCount = parcel.readInt()
                vocabularyTimeMs = parcel.readLong()
                grammarCount = parcel.readInt()
                grammarTimeMs = parcel.readLong()
                pronounceCount = parcel.readInt()
                pronounceTimeMs = parcel.readLong()
            }
        }

        override fun newArray(size: Int): Array<StudyDetail?> {
            return arrayOfNulls(size)
        }
    }
}

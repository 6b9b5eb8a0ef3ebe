package com.project.ui.screens.profile.model_result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson fills the lesson counts and times by JSON key. A missing key keeps zero, and the private
 * setters keep other code from changing them.
 */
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

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a presence marker is written; the fields are not parcelled
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StudyDetail> {
        override fun createFromParcel(parcel: Parcel): StudyDetail? {
            // Each instance consumes exactly one int, which Profile03Response relies on before
            // reading the next detail. Nonzero gives defaults, and zero gives null.
            return if (parcel.readInt() != 0) StudyDetail() else null
        }

        override fun newArray(size: Int): Array<StudyDetail?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Describes one study unit as Gson reads it from the unit list, plus an isLocked flag that the
 * home screen checks when a row is tapped. It implements Parcelable, but writeToParcel writes only
 * a marker, and createFromParcel builds a new ItemUnit with default values from it. Every field
 * therefore comes back empty, zero or false after a round trip through a Parcel.
 */
package com.project.ui.screens.study.home.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class ItemUnit : Parcelable{
    @SerializedName("grade") var grade: Int = 0
    /**
     * Has no SerializedName; StudyHomeFragment reads it to choose between the expiry dialog and
     * the unit detail dialog.
     */
    var isLocked = false
    @SerializedName("unitId") var unitId = ""
        private set
    @SerializedName("unitName") var unitName = ""
    @SerializedName("courseId") var courseId = ""
        private set
    @SerializedName("courseName") private var courseName = ""
    @SerializedName("description") var description = ""
    @SerializedName("descriptionChallengeVocabulary") private var descriptionChallengeVocabulary = ""
    @SerializedName("descriptionChallengeGrammar") private var descriptionChallengeGrammar = ""
    @SerializedName("imageDescription") var imageDescription = ""
    @SerializedName("unitTitle") var unitTitle = ""
    @SerializedName("urlLearnTheory") var urlLearnTheory = ""
        private set

    override fun describeContents(): Int {
        return 0
    }

    // Only a presence marker is written; the fields are not parcelled
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<ItemUnit?> {
        override fun createFromParcel(parcel: Parcel): ItemUnit? {
            // A nonzero marker gives a fresh ItemUnit with unitId "", grade 0 and isLocked false.
            // A zero marker gives null.
            return if(parcel.readInt() != 0){
                ItemUnit()
            }else{
                null
            }
        }

        override fun newArray(size: Int): Array<ItemUnit?> {
            return arrayOfNulls(size)
        }
    }
}

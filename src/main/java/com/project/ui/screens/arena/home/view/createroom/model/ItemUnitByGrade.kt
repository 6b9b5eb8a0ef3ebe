/*
 * Describes one unit of a grade as Gson reads it under the SerializedName keys, plus a local
 * isSelected flag. Parceling writes only the marker int 1, so an instance rebuilt by CREATOR has
 * empty strings and isSelected false.
 */
package com.project.ui.screens.arena.home.view.createroom.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ItemUnitByGrade() : Parcelable {
    @SerializedName("unitId")
    val unitId: String = ""

    @SerializedName("unitName")
    val unitName: String = ""

    @SerializedName("courseId")
    val courseId: String = ""

    @SerializedName("courseName")
    val courseName: String = ""

    @SerializedName("description")
    val description: String = ""

    @SerializedName("descriptionChallengeVocabulary")
    val descriptionChallengeVocabulary: String = ""

    @SerializedName("descriptionChallengeGrammar")
    val descriptionChallengeGrammar: String = ""

    @SerializedName("image")
    val image: String = ""

    /**
     * Gson matches this key exactly, trailing space included, so JSON with a plain unitTitle key
     * leaves this field empty.
     */
    @SerializedName("unitTitle ")//có dấu cách
    val unitTitle: String = ""

    var isSelected: Boolean = false


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemUnitByGrade> {
        override fun createFromParcel(parcel: Parcel): ItemUnitByGrade? {
            // A zero marker yields null instead of an instance.
            return if (parcel.readInt() != 0) ItemUnitByGrade() else null
        }

        override fun newArray(size: Int): Array<ItemUnitByGrade?> {
            return arrayOfNulls(size)
        }
    }
}

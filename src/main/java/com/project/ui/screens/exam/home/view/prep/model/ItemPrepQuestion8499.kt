package com.project.ui.screens.exam.home.view.prep.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields, private ones included, by their JSON keys. A key missing from the input
 * keeps the default shown.
 */
class ItemPrepQuestion8499 : Parcelable {
    @SerializedName("questionId")
    val questionId: String = ""
    @SerializedName("lessonId")
    private val lessonId: String = ""
    @SerializedName("prepExamType")
    private val prepExamType: Int? = 0
    @SerializedName("question")
    val question: String = ""
    @SerializedName("imagePath")
    val imagePath: String = ""
    @SerializedName("answer")
    val answer: String = ""
    @SerializedName("audioPath")
    val audioPath: String = ""
    @SerializedName("comment")
    val comment: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a presence flag is parcelled; the fields are not.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemPrepQuestion8499?> {
        /**
         * A non-zero flag yields a fresh instance with only the declared defaults, not the written
         * values. Zero yields null.
         */
        override fun createFromParcel(parcel: Parcel): ItemPrepQuestion8499? {
            val int = parcel.readInt()
            return if (int != 0) ItemPrepQuestion8499() else null
        }

        override fun newArray(size: Int): Array<ItemPrepQuestion8499?> {
            return arrayOfNulls(size)
        }
    }
}

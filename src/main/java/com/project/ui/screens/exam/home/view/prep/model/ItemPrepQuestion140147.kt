/*
 * Holds one preparation question with a single correct answer and a single wrong answer, plus an
 * audio path and a comment, filled by Gson. It is parcelled as a marker of 1 followed by the
 * object as JSON. CREATOR parses that JSON back. Unlike its sibling classes, it writes with
 * serializeNulls.
 */
package com.project.ui.screens.exam.home.view.prep.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

class ItemPrepQuestion140147 : Parcelable {
    @SerializedName("questionId")
    val questionId: String = ""
    @SerializedName("lessonId")
    private val lessonId: String = ""
    @SerializedName("prepExamType")
    private val prepExamType: Int? = 0
    @SerializedName("question")
    val question: String = ""
    @SerializedName("audioPath")
    private val audioPath: String = ""
    @SerializedName("trueAnswer")
    val trueAnswer: String = ""
    @SerializedName("falseAnswer")
    val falseAnswer: String = ""
    @SerializedName("comment")
    val comment: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag is parcelled, then the fields as JSON.
        parcel.writeInt(1)
        // serializeNulls writes a null prepExamType as an explicit JSON null, so parsing sets it
        // back to null instead of leaving the constructor default of 0.
        parcel.writeString(GsonBuilder().serializeNulls().create().toJson(this))
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemPrepQuestion140147?> {
        /**
         * A non-zero flag yields an instance rebuilt from the written values. Zero yields null.
         */
        override fun createFromParcel(parcel: Parcel): ItemPrepQuestion140147? {
            val present = parcel.readInt()
            // The plain Gson reader accepts the explicit nulls. A null string from the parcel
            // makes fromJson return null.
            return if (present != 0) Gson().fromJson(parcel.readString(), ItemPrepQuestion140147::class.java) else null
        }

        override fun newArray(size: Int): Array<ItemPrepQuestion140147?> {
            return arrayOfNulls(size)
        }
    }
}

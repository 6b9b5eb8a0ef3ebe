/*
 * Holds one question whose answer data is a list of word lists, along with the question text and a
 * comment, filled by Gson. It is parcelled as a marker of 1 followed by its JSON, and CREATOR
 * parses that JSON back.
 */
package com.project.ui.screens.exam.home.view.prep.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ItemPrepQuestion4042 : Parcelable {
    @SerializedName("questionId")
    val questionId: String = ""
    @SerializedName("lessonId")
    private val lessonId: String = ""
    @SerializedName("question")
    val question: String = ""
    @SerializedName("wordPairs")
    val wordPairs: ArrayList<ArrayList<String>> = arrayListOf()
    @SerializedName("comment")
    val comment: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag is parcelled, followed by the fields as JSON.
        parcel.writeInt(1)
        // The nested wordPairs list is written as an array of arrays. On reading, Gson rebuilds it
        // from the field's declared generic type, so the inner lists come back as lists of
        // strings.
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemPrepQuestion4042?> {
        /**
         * A non-zero flag yields an instance restored from the parcelled fields. Zero yields null.
         */
        override fun createFromParcel(parcel: Parcel): ItemPrepQuestion4042? {
            val present = parcel.readInt()
            return if (present != 0) Gson().fromJson(parcel.readString(), ItemPrepQuestion4042::class.java) else null
        }

        override fun newArray(size: Int): Array<ItemPrepQuestion4042?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds one grammar question with two suggested words, two answers, two audio lists and a comment,
 * tagged for Question with 148 and filled by Gson through the SerializedName keys. It is parcelled
 * as a marker followed by its JSON, and CREATOR reads both back in that order.
 */
package com.project.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.project.ui.screens.study.learning.models.Question

/**
 * The no-argument constructor lets Gson run the field initializers, so keys absent from the JSON
 * keep 0, an empty string or an empty list.
 */
class ItemGrammar148151() : Question(148), Parcelable {
    @SerializedName("categoriesTypeNumber")
    var categoriesTypeNumber: Int = 0

    @SerializedName("type")
    var type: Int = 0

    @SerializedName("grammarId")
    var grammarId = ""

    @SerializedName("lessonId")
    var lessonId = ""

    @SerializedName("suggestWord1")
    var suggestWord1 = ""

    @SerializedName("suggestWord2")
    var suggestWord2 = ""

    @SerializedName("answer1")
    var answer1 = ""

    @SerializedName("answer2")
    var answer2 = ""

    @SerializedName("audio1")
    var audio1 = arrayListOf<String>()

    @SerializedName("audio2")
    var audio2 = arrayListOf<String>()

    @SerializedName("comment")
    var comment = ""

    @SerializedName("grammarTypeId")
    var grammarTypeId = ""

    // A presence marker is written, followed by the fields as JSON.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        parcel.writeString(Gson().toJson(this))
    }

    companion object CREATOR : Parcelable.Creator<ItemGrammar148151> {
        override fun createFromParcel(parcel: Parcel): ItemGrammar148151? {
            // A 0 marker gives null. Any other marker gives an instance restored from the parcelled fields.
            return if (parcel.readInt() == 0) null else Gson().fromJson(parcel.readString(), ItemGrammar148151::class.java)
        }

        /**
         * Arrays start all null for the framework to fill.
         */
        override fun newArray(size: Int): Array<ItemGrammar148151?> {
            return arrayOfNulls(size)
        }
    }
}

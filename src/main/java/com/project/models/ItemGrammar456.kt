/*
 * Holds one grammar question built around a sentence with its explanation, audio, image and a list
 * of mixed words with their audio, tagged for Question with 10 and filled by Gson. Parcelling
 * writes a marker and then the whole object as JSON, and CREATOR reads them back in that order.
 */
package com.project.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.project.ui.screens.study.learning.models.Question

class ItemGrammar456() : Question(10), Parcelable {
    @SerializedName("categoriesTypeNumber")
    var categoriesTypeNumber: Int = 0

    @SerializedName("type")
    var type: Int = 0

    @SerializedName("grammarId")
    var grammarId = ""

    @SerializedName("lessonId")
    var lessonId = ""

    @SerializedName("sentence")
    var sentence = ""

    @SerializedName("explainSentence")
    var explainSentence = ""

    @SerializedName("audio")
    var audio = ""

    @SerializedName("image")
    var image = ""

    /**
     * The JSON key is messWords while the property is listMessWord, so renaming the property keeps
     * parsing intact, but changing the annotation leaves this list empty after parsing.
     */
    @SerializedName("messWords")
    var listMessWord = arrayListOf<String>()

    @SerializedName("audioWords")
    var audioWords = arrayListOf<String>()

    @SerializedName("comment")
    var comment = ""

    // A presence marker is written, followed by the fields as JSON.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        parcel.writeString(Gson().toJson(this))
    }

    companion object CREATOR : Parcelable.Creator<ItemGrammar456> {
        override fun createFromParcel(parcel: Parcel): ItemGrammar456? {
            // A 0 marker gives null. Otherwise the instance is restored from the parcelled fields.
            return if (parcel.readInt() == 0) null else Gson().fromJson(parcel.readString(), ItemGrammar456::class.java)
        }

        override fun newArray(size: Int): Array<ItemGrammar456?> {
            return arrayOfNulls(size)
        }
    }
}

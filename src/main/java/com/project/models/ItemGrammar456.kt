package com.project.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.project.ui.screens.study.learning.models.Question

/**
 * Question is built with 10 for this model.
 */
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
     * The JSON key is "messWords", not the property name. Renaming the property keeps the key.
     */
    @SerializedName("messWords")
    var listMessWord = arrayListOf<String>()

    @SerializedName("audioWords")
    var audioWords = arrayListOf<String>()

    @SerializedName("comment")
    var comment = ""

    // Only a presence marker is written; field values are not parcelled.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<ItemGrammar456> {
        override fun createFromParcel(parcel: Parcel): ItemGrammar456? {
            // A 0 marker gives null. Otherwise the result is a fresh instance, so sentence, audio
            // and the lists come back at their defaults.
            return if (parcel.readInt() == 0) null else ItemGrammar456()
        }

        override fun newArray(size: Int): Array<ItemGrammar456?> {
            return arrayOfNulls(size)
        }
    }
}

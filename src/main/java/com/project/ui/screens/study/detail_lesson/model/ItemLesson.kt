/*
 * Holds one vocabulary entry that Gson fills from JSON and that can be passed between Android
 * components as a Parcelable. The setters are private, so after construction the values change
 * only through Gson or the Parcel constructor. The parcel format is positional: the Parcel
 * constructor must read the twelve strings and the related-word array in exactly the order
 * writeToParcel writes them. Two derived properties give the example sentence with symbols from
 * LessonCatalog removed or replaced.
 */
package com.project.ui.screens.study.detail_lesson.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.project.ui.LessonCatalog

class ItemLesson() : Parcelable {
    @SerializedName("vocabularyId") var vocabularyId = ""
        private set
    @SerializedName("lessonId") var lessonId = ""
        private set
    @SerializedName("vocabulary") var vocabulary = ""
        private set
    @SerializedName("pronunciation") var pronunciation = ""
        private set
    @SerializedName("explain") var explain = ""
        private set
    @SerializedName("exampleSentence") var exampleSentence = ""
        private set
    @SerializedName("exampleSentencePronun") var exampleSentencePronun = ""
        private set
    @SerializedName("explainExampleSentence") var explainExampleSentence = ""
        private set
    /**
     * Has no public accessor; the related words are only carried through the parcel, where they
     * are written and read last.
     */
    @SerializedName("relatedWord") private var relatedWords = arrayOf<String>()
    @SerializedName("image") var image = ""
        private set
    @SerializedName("audio1") var audio1 = ""
        private set
    @SerializedName("audio2") var audio2 = ""
        private set
    @SerializedName("comment") var comment = ""
        private set


    /**
     * Takes out each entry of LessonCatalog.bracketSymbols in turn and leaves separator symbols in
     * place.
     */
    val plainExampleSentence: String
        get() {
            var plainText = exampleSentence
            for (symbol in LessonCatalog.bracketSymbols) {
                plainText = plainText.replace(symbol, "")
            }
            return plainText
        }

    /**
     * Removes bracket symbols first and then turns each separator symbol into a single space.
     */
    val displayExampleSentence: String get() {
            // Gson may leave the field null
            var plainText = exampleSentence ?: ""
            for (symbol in LessonCatalog.bracketSymbols) {
                plainText = plainText.replace(symbol, "")
            }
            for (symbol in LessonCatalog.separatorSymbols) {
                plainText = plainText.replace(symbol, " ")
            }
            return plainText
        }


    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        // A field that held null is written as a null string and read back as null here, so each
        // read falls back to an empty string.
        vocabularyId = parcel.readString() ?: ""
        lessonId = parcel.readString() ?: ""
        vocabulary = parcel.readString() ?: ""
        pronunciation = parcel.readString() ?: ""
        explain = parcel.readString() ?: ""
        exampleSentence = parcel.readString() ?: ""
        exampleSentencePronun = parcel.readString() ?: ""
        explainExampleSentence = parcel.readString() ?: ""
        image = parcel.readString() ?: ""
        audio1 = parcel.readString() ?: ""
        audio2 = parcel.readString() ?: ""
        comment = parcel.readString() ?: ""
        // createStringArray returns null when a null array was written, so the empty array keeps
        // relatedWords non-null.
        relatedWords = parcel.createStringArray() ?: arrayOf()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(vocabularyId)
        parcel.writeString(lessonId)
        parcel.writeString(vocabulary)
        parcel.writeString(pronunciation)
        parcel.writeString(explain)
        parcel.writeString(exampleSentence)
        parcel.writeString(exampleSentencePronun)
        parcel.writeString(explainExampleSentence)
        parcel.writeString(image)
        parcel.writeString(audio1)
        parcel.writeString(audio2)
        parcel.writeString(comment)
        parcel.writeStringArray(relatedWords)
    }

    /**
     * No file descriptors are parcelled, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator of a Parcelable through the static field named CREATOR, which this
     * named companion object supplies.
     */
    companion object CREATOR : Parcelable.Creator<ItemLesson> {
        override fun createFromParcel(parcel: Parcel): ItemLesson {
            return ItemLesson(parcel)
        }

        override fun newArray(size: Int): Array<ItemLesson?> {
            // Slots stay null until the framework fills them from the parcel.
            return arrayOfNulls(size)
        }
    }
}

/*
 * Models a grammar question that Gson fills from JSON using the keys named in the @SerializedName
 * annotations. It extends Question, passing 11 to its constructor. For passing through a Parcel,
 * writeToParcel writes a marker int followed by the fields, and CREATOR reads them back in the
 * same order. CREATOR can assign the fields with private setters because the companion object sits
 * inside the class.
 */
package com.project.ui.screens.challenge.view.game.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.project.ui.screens.study.learning.models.Question

class ItemGrammar132 : Question(11), Parcelable {

    /**
     * The JSON key differs from the property name, so incoming data must use
     * "categoriesTypeNumber".
     */
    @SerializedName("categoriesTypeNumber")
    var categoriesType: Int = 0
    @SerializedName("lessonId")
    var lessonId: String = ""

    @SerializedName("grammarId")
    var grammarId: String = ""
        private set

    @SerializedName("titleQuestion")
    var titleQuestion: String = ""
        private set

    @SerializedName("question")
    var question: String = ""
        private set

    @SerializedName("trueAnswer")
    var trueAnswer: String = ""
        private set

    /**
     * Declared as a val, so createFromParcel fills this same list in place instead of replacing
     * it.
     */
    @SerializedName("falseAnswers")
    val falseAnswers = arrayListOf<String>()

    @SerializedName("comment")
    var comment: String = ""
        private set

    @SerializedName("audio")
    var audio: String = ""
        private set

    // A presence marker is written, followed by the fields
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Always writes 1, so an instance written here is never turned back into null by
        // createFromParcel.
        parcel.writeInt(1)
        parcel.writeInt(categoriesType)
        parcel.writeString(lessonId)
        parcel.writeString(grammarId)
        parcel.writeString(titleQuestion)
        parcel.writeString(question)
        parcel.writeString(trueAnswer)
        parcel.writeStringList(falseAnswers)
        parcel.writeString(comment)
        parcel.writeString(audio)
    }

    companion object CREATOR : Parcelable.Creator<ItemGrammar132> {
        /**
         * A 0 marker gives null. Any other value gives a new instance holding the parcelled field
         * values.
         */
        override fun createFromParcel(parcel: Parcel): ItemGrammar132? {
            return if (parcel.readInt() == 0) {
                null
            } else ItemGrammar132().apply {
                categoriesType = parcel.readInt()
                // A null string read from the parcel becomes "", which keeps the non-null default.
                lessonId = parcel.readString() ?: ""
                grammarId = parcel.readString() ?: ""
                titleQuestion = parcel.readString() ?: ""
                question = parcel.readString() ?: ""
                trueAnswer = parcel.readString() ?: ""
                // Appends into the list the fresh instance was created with, which starts empty.
                parcel.readStringList(falseAnswers)
                comment = parcel.readString() ?: ""
                audio = parcel.readString() ?: ""
            }
        }

        override fun newArray(size: Int): Array<ItemGrammar132?> {
            return arrayOfNulls(size)
        }
    }

}

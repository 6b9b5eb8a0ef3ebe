package com.project.ui.screens.challenge.view.game.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.project.ui.screens.study.learning.models.Question

class ItemGrammar132 : Question(11), Parcelable {

    @SerializedName("categoriesTypeNumber")
    var categoriesType: Int = 0
    @SerializedName("lessonId")
    var lessonId: String = ""

    @SerializedName("grammarId")
    val grammarId: String = ""

    @SerializedName("titleQuestion")
    val titleQuestion: String = ""

    @SerializedName("question")
    val question: String = ""

    @SerializedName("trueAnswer")
    val trueAnswer: String = ""

    @SerializedName("falseAnswers")
    val falseAnswers = arrayListOf<String>()

    @SerializedName("comment")
    val comment: String = ""

    @SerializedName("audio")
    val audio: String = ""

    // Only a presence marker is written; the fields themselves are not parcelled
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<ItemGrammar132> {
        /**
         * A 0 marker gives null. Any other value gives a new instance holding only default field
         * values.
         */
        override fun createFromParcel(parcel: Parcel): ItemGrammar132? {
            return if (parcel.readInt() == 0) {
                null
            } else ItemGrammar132()
        }

        override fun newArray(size: Int): Array<ItemGrammar132?> {
            return arrayOfNulls(size)
        }
    }

}

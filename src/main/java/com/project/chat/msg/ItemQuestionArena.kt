package com.project.chat.msg

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.project.ui.screens.study.learning.models.Question

/**
 * Gson fills these fields from question JSON; the declared defaults remain when a key is absent.
 */
class ItemQuestionArena : Question(1234), Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemQuestionArena?> = ItemQuestionArenaCreator()
    }


    @SerializedName("questionId")
    val questionId: String = ""

    @SerializedName("unitId")
    private val unitId: String = ""

    @SerializedName("typeQuestions")
    var typeQuestions: Int = 0
        /**
         * Written only by Gson through reflection on the backing field.
         */
        private set

    @SerializedName("question")
    val question: String = ""

    @SerializedName("word")
    private val word: String = ""

    @SerializedName("trueAnswer")
    val trueAnswer: String = ""

    @SerializedName("falseAnswers")
    val falseAnswers: ArrayList<String> = ArrayList<String>()

    @SerializedName("paragraph")
    val paragraph: String = ""

    @SerializedName("audioPath")
    val audioPath: String = ""

    @SerializedName("imagePath")
    val imagePath: String = ""

    @SerializedName("sentence")
    val sentence: String = ""

    @SerializedName("displayType")
    var displayType: Int = 0
        private set

    // Only a presence marker is parcelled; the question data itself is not written.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class ItemQuestionArenaCreator : Parcelable.Creator<ItemQuestionArena?> {
        override fun createFromParcel(parcel: Parcel): ItemQuestionArena? {
            // The marker decides null versus an instance; writeToParcel here always writes 1.
            if (parcel.readInt() != 0) {
                // Every field comes back at its declared default, such as empty strings and zero
                // types.
                return ItemQuestionArena()
            }
            // A zero marker decodes to null.
            return null
        }

        override fun newArray(size: Int): Array<ItemQuestionArena?> {
            return arrayOfNulls(size)
        }
    }
}

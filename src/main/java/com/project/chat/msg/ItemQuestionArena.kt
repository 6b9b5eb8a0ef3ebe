/*
 * Holds one arena question in the shape of its JSON keys and carries it between components as a
 * Parcelable. Gson fills the fields by reflection. Public getters stay read-only, and
 * writeToParcel and ItemQuestionArenaCreator write and read the same fields in the same order. A
 * change to one side's sequence must be made on the other side too, or every later value is read
 * from the wrong slot.
 */
package com.project.chat.msg

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.project.ui.screens.study.learning.models.Question

/**
 * Calls the Question constructor with a fixed argument, so every instance gets the same value
 * whether Gson or the creator builds it.
 */
class ItemQuestionArena : Question(1234), Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemQuestionArena?> = ItemQuestionArenaCreator()
    }


    @SerializedName("questionId")
    var questionId: String = ""
        private set

    /**
     * Private, so it is readable only inside this class and its creator, yet it is still
     * parcelled.
     */
    @SerializedName("unitId")
    private var unitId: String = ""

    @SerializedName("typeQuestions")
    var typeQuestions: Int = 0
        /**
         * Written by Gson through reflection on the backing field, or when read from a parcel.
         */
        private set

    @SerializedName("question")
    var question: String = ""
        private set

    @SerializedName("word")
    private var word: String = ""

    @SerializedName("trueAnswer")
    var trueAnswer: String = ""
        private set

    /**
     * The list object never changes. The creator fills it in place, so an unparcelled item starts
     * with an empty list before the read.
     */
    @SerializedName("falseAnswers")
    val falseAnswers: ArrayList<String> = ArrayList<String>()

    @SerializedName("paragraph")
    var paragraph: String = ""
        private set

    @SerializedName("audioPath")
    var audioPath: String = ""
        private set

    @SerializedName("imagePath")
    var imagePath: String = ""
        private set

    @SerializedName("sentence")
    var sentence: String = ""
        private set

    @SerializedName("displayType")
    var displayType: Int = 0
        private set

    // A presence marker is parcelled first, followed by the question data.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The creator checks this non-zero int before reading anything, so the value must stay
        // non-zero.
        dest.writeInt(1)
        dest.writeString(questionId)
        dest.writeString(unitId)
        dest.writeInt(typeQuestions)
        dest.writeString(question)
        dest.writeString(word)
        dest.writeString(trueAnswer)
        dest.writeStringList(falseAnswers)
        dest.writeString(paragraph)
        dest.writeString(audioPath)
        dest.writeString(imagePath)
        dest.writeString(sentence)
        dest.writeInt(displayType)
    }

    class ItemQuestionArenaCreator : Parcelable.Creator<ItemQuestionArena?> {
        override fun createFromParcel(parcel: Parcel): ItemQuestionArena? {
            // A zero marker yields a null item with no fields read, which is why the creator's
            // type is nullable.
            if (parcel.readInt() != 0) {
                // Fields are read back in the order writeToParcel wrote them.
                val item = ItemQuestionArena()
                // A null string read from the parcel becomes an empty string, so the non-null
                // properties hold.
                item.questionId = parcel.readString() ?: ""
                item.unitId = parcel.readString() ?: ""
                item.typeQuestions = parcel.readInt()
                item.question = parcel.readString() ?: ""
                item.word = parcel.readString() ?: ""
                item.trueAnswer = parcel.readString() ?: ""
                // Appends into the existing falseAnswers list rather than assigning a new one,
                // because the property is a val.
                parcel.readStringList(item.falseAnswers)
                item.paragraph = parcel.readString() ?: ""
                item.audioPath = parcel.readString() ?: ""
                item.imagePath = parcel.readString() ?: ""
                item.sentence = parcel.readString() ?: ""
                item.displayType = parcel.readInt()
                return item
            }
            // Only reached when the marker int was zero.
            return null
        }

        /**
         * Returns an array of nulls, as the Parcelable.Creator contract expects.
         */
        override fun newArray(size: Int): Array<ItemQuestionArena?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds one exam question as Gson fills it through the SerializedName keys, and carries it between
 * Android components as a Parcelable. Code outside the class cannot assign the fields, though the
 * wrongAnswers list itself stays mutable. writeToParcel and CREATOR.createFromParcel must keep the
 * same order: the presence flag, four strings, the wrong-answer list, two more strings, the
 * question type and then the nullable display type.
 */
package com.project.ui.screens.exam.examscreen.view.Model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

open class Exam : Parcelable {

    @SerializedName("questionContent")
    var questionContent: String = ""
        private set

    @SerializedName("paragraphContent")
    var paragraphContent: String = ""
        private set

    @SerializedName("title")
    var title: String = ""
        private set

    @SerializedName("trueAnswer")
    var trueAnswer: String = ""
        private set

    @SerializedName("wrongAnswers")
    val wrongAnswers: ArrayList<String> = arrayListOf()

    @SerializedName("audio")
    var audio: String = ""
        private set

    @SerializedName("comment")
    var comment: String = ""
        private set

    @SerializedName("typeQuestions")
    var questionType: Int = 0
        private set

    /**
     * displayType is nullable, so it goes through writeValue and readValue, which record null as
     * well as a number, while questionType, a plain Int, uses writeInt.
     */
    @SerializedName("displayType")
    var displayType: Int? = 0
        private set

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes a presence flag of 1 followed by the fields. createFromParcel restores an Exam from
     * them for a nonzero flag and returns null for 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        parcel.writeString(questionContent)
        parcel.writeString(paragraphContent)
        parcel.writeString(title)
        parcel.writeString(trueAnswer)
        parcel.writeStringList(wrongAnswers)
        parcel.writeString(audio)
        parcel.writeString(comment)
        parcel.writeInt(questionType)
        parcel.writeValue(displayType)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Exam> = object : Parcelable.Creator<Exam> {
            override fun createFromParcel(parcel: Parcel): Exam? {
                if (parcel.readInt() == 0) return null
                return Exam().apply {
                    // A string that reads back as null becomes an empty string, so the non-null
                    // fields stay valid.
                    questionContent = parcel.readString() ?: ""
                    paragraphContent = parcel.readString() ?: ""
                    title = parcel.readString() ?: ""
                    trueAnswer = parcel.readString() ?: ""
                    // readStringList fills the existing empty wrongAnswers list in place, which is
                    // why that val needs no setter.
                    parcel.readStringList(wrongAnswers)
                    audio = parcel.readString() ?: ""
                    comment = parcel.readString() ?: ""
                    questionType = parcel.readInt()
                    displayType = parcel.readValue(Int::class.java.classLoader) as Int?
                }
            }

            override fun newArray(size: Int): Array<Exam?> {
                return arrayOfNulls(size)
            }

        }
    }
}

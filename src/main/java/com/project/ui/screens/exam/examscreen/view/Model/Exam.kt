package com.project.ui.screens.exam.examscreen.view.Model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The Gson field names follow the SerializedName keys. questionType is set only by deserialization
 * or from inside this class.
 */
open class Exam : Parcelable {

    @SerializedName("questionContent")
    val questionContent: String = ""

    @SerializedName("paragraphContent")
    val paragraphContent: String = ""

    @SerializedName("title")
    val title: String = ""

    @SerializedName("trueAnswer")
    val trueAnswer: String = ""

    @SerializedName("wrongAnswers")
    val wrongAnswers: ArrayList<String> = arrayListOf()

    @SerializedName("audio")
    val audio: String = ""

    @SerializedName("comment")
    val comment: String = ""

    @SerializedName("typeQuestions")
    var questionType: Int = 0
        private set

    @SerializedName("displayType")
    val displayType: Int? = 0

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only a presence flag of 1. createFromParcel returns a new default Exam for a nonzero
     * flag and null for 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Exam> = object : Parcelable.Creator<Exam> {
            override fun createFromParcel(parcel: Parcel): Exam? {
                return if (parcel.readInt() != 0) Exam() else null
            }

            override fun newArray(size: Int): Array<Exam?> {
                return arrayOfNulls(size)
            }

        }
    }
}

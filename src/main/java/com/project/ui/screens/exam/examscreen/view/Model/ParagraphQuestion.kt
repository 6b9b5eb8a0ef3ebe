/*
 * Models a reading question, a paragraph with its SignQuestion list, filled by Gson through the
 * SerializedName keys. Its parcel form is only a marker of 1, so a ParagraphQuestion rebuilt by
 * CREATOR has an empty paragraph and no questions, and a 0 marker gives null.
 */
package com.project.ui.screens.exam.examscreen.view.Model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.project.ui.screens.examination.ExamModel

class ParagraphQuestion : ExamModel(), Parcelable {

    @SerializedName("paragraphContent")
    private var paragraphContent: String = ""

    @SerializedName("questions")
    private var questions: ArrayList<SignQuestion> = arrayListOf()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParagraphQuestion> = object : Parcelable.Creator<ParagraphQuestion> {
            override fun createFromParcel(parcel: Parcel): ParagraphQuestion? {
                return if (parcel.readInt() != 0) ParagraphQuestion() else null
            }

            override fun newArray(size: Int): Array<ParagraphQuestion?> {
                return arrayOfNulls(size)
            }

        }
    }
}

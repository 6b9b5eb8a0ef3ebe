/*
 * Holds one question text as an exam item that can travel through a Parcel, where only the
 * question string is written and read back. The creator is typed as a wildcard Creator, so callers
 * must cast its result to QuestionModel.
 */
package com.project.ui.screens.examination.answerthequestion.model

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.examination.ExamModel

class QuestionModel(val question: String): ExamModel(), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(question)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = ParcelCreator()
    }

    /**
     * The read in createFromParcel must mirror writeToParcel, which is one string and nothing
     * else.
     */
    class ParcelCreator: Parcelable.Creator<QuestionModel> {
        override fun createFromParcel(parcel: Parcel): QuestionModel {
            return QuestionModel(parcel.readString())
        }

        override fun newArray(size: Int): Array<QuestionModel?> {
            return arrayOfNulls(size)
        }

    }

}

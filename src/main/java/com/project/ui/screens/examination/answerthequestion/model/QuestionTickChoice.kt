/*
 * Wraps a QuestionModel as its own exam item whose parcel form is exactly the wrapped model's
 * form. Reading therefore hands the same parcel to QuestionModel's creator and casts the wildcard
 * result back.
 */
package com.project.ui.screens.examination.answerthequestion.model

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.examination.ExamModel

class QuestionTickChoice(private val question: QuestionModel): ExamModel() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nothing else is written, so the parcel position after this call is wherever
        // QuestionModel's single string ends.
        question.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<*> = ParcelCreator()
    }

    class ParcelCreator: Parcelable.Creator<QuestionTickChoice> {

        override fun createFromParcel(parcel: Parcel): QuestionTickChoice {
            // The cast is needed because QuestionModel.CREATOR is declared as Creator<*>.
            return QuestionTickChoice(QuestionModel.CREATOR.createFromParcel(parcel) as QuestionModel)
        }

        override fun newArray(size: Int): Array<QuestionTickChoice?> {
            return arrayOfNulls(size)
        }

    }
}

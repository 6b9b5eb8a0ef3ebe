/*
 * Holds a QuestionWord with a list of option strings and the given answer. It is parceled as
 * ItemDataExam's question and flag, followed by the string list and then the answer string.
 */
package com.project.ui.screens.challengegame.view.result.model

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.study.learning.models.QuestionWord

class ItemDataChoseRightWordMeaning(
        val data: QuestionWord,
        val listQuestion: ArrayList<String>,
        val yourAnswer: String
) : ItemDataExam(data) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeStringList(listQuestion)
        parcel.writeString(yourAnswer)
    }

    companion object CREATOR : Parcelable.Creator<ItemDataChoseRightWordMeaning> {
        override fun createFromParcel(parcel: Parcel): ItemDataChoseRightWordMeaning {
            val exam = ItemDataExam(parcel)
            // isChecked is copied afterward because the constructor always starts it at false; a
            // null list or answer in the parcel throws on !!.
            return ItemDataChoseRightWordMeaning(exam.question as QuestionWord, parcel.createStringArrayList()!!, parcel.readString()!!)
                    .apply { isChecked = exam.isChecked }
        }

        override fun newArray(size: Int): Array<ItemDataChoseRightWordMeaning?> {
            return arrayOfNulls(size)
        }
    }
}

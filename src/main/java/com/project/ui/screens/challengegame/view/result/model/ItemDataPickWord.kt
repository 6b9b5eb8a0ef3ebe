/*
 * Holds a QuestionWord, a list of strings and the given answer. The list and answer are appended
 * after ItemDataExam's question and flag, and CREATOR reads them back in that order.
 */
package com.project.ui.screens.challengegame.view.result.model

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.study.learning.models.QuestionWord

class ItemDataPickWord(
        val data: QuestionWord,
        val listData: ArrayList<String>,
        val yourAnswer: String
) : ItemDataExam(data) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeStringList(listData)
        parcel.writeString(yourAnswer)
    }

    companion object CREATOR : Parcelable.Creator<ItemDataPickWord> {
        override fun createFromParcel(parcel: Parcel): ItemDataPickWord {
            val exam = ItemDataExam(parcel)
            // The checked flag is restored in apply because the constructor leaves it false; a
            // null list or answer throws on !!.
            return ItemDataPickWord(exam.question as QuestionWord, parcel.createStringArrayList()!!, parcel.readString()!!)
                    .apply { isChecked = exam.isChecked }
        }

        override fun newArray(size: Int): Array<ItemDataPickWord?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Wraps a QuestionWord with a url and an index so the item can travel through a Parcel.
 * writeToParcel appends url and then index after the parent's fields, and CREATOR rebuilds the
 * parent first, reads the two extras in that order and copies isChecked across.
 */
package com.project.ui.screens.study.learning.view.type_learn_2.view.model

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.project.ui.screens.study.learning.models.QuestionWord

class ItemLearnByMeaning(val questionWord: QuestionWord, val url: String, private val index: Int) : ItemDataExam(questionWord) {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(url)
        parcel.writeInt(index)
    }

    companion object CREATOR : Parcelable.Creator<ItemLearnByMeaning> {
        override fun createFromParcel(parcel: Parcel): ItemLearnByMeaning {
            val exam = ItemDataExam(parcel)
            // The read order must mirror writeToParcel: parent fields, then url, then index. Any
            // mismatch would shift every later value.
            return ItemLearnByMeaning(exam.question as QuestionWord, parcel.readString()!!, parcel.readInt())
                    .apply { isChecked = exam.isChecked }
        }

        override fun newArray(size: Int): Array<ItemLearnByMeaning?> {
            return arrayOfNulls(size)
        }
    }
}

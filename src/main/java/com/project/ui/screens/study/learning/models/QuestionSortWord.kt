/*
 * Same layout as the other ItemGrammar456 questions: the grammar's content, written directly with
 * flags 0, followed by questionType.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.models.ItemGrammar456

class QuestionSortWord(val grammar: ItemGrammar456,
                       override val questionType: Int) : Question(questionType)  {


    override fun writeToParcel(parcel: Parcel, flags: Int) {
            grammar.writeToParcel(parcel,0)
        parcel.writeInt(questionType)
    }

    companion object {


        @JvmField
        val CREATOR: Parcelable.Creator<QuestionSortWord> = QuestionSortWordCreator()
    }
    class QuestionSortWordCreator: Parcelable.Creator<QuestionSortWord> {
        override fun createFromParcel(parcel: Parcel): QuestionSortWord {
            // Reading order mirrors writeToParcel: the grammar through its own CREATOR, then the
            // int; !! throws if that creator returns null.
            return QuestionSortWord(ItemGrammar456.CREATOR.createFromParcel(parcel)!!,parcel.readInt())
        }

        override fun newArray(size: Int): Array<QuestionSortWord?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Carries one ItemGrammar456 with questionType through a Parcel, writing the grammar's raw content
 * with flags 0 and then the int.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.models.ItemGrammar456

class QuestionSelectMissingWord(val grammar: ItemGrammar456,
                                override val questionType : Int) : Question(questionType){
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        grammar.writeToParcel(parcel,0)
        parcel.writeInt(questionType)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<QuestionSelectMissingWord> = QuestionSelectMissingWordCreator()
    }

    class QuestionSelectMissingWordCreator : Parcelable.Creator<QuestionSelectMissingWord> {
        override fun createFromParcel(parcel: Parcel): QuestionSelectMissingWord {
            // ItemGrammar456.CREATOR reads the grammar first, matching the write, and readInt then
            // picks up questionType; nothing records the grammar's class, so only that creator can
            // read it.
            return QuestionSelectMissingWord(ItemGrammar456.CREATOR.createFromParcel(parcel)!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<QuestionSelectMissingWord?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Pairs one ItemGrammar456 with questionType and parcels them: the grammar's own bytes first, with
 * no class name, then the int.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.models.ItemGrammar456

class QuestionCompleteSentence(val grammar: ItemGrammar456,
                               override val questionType: Int) : Question(questionType){
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        grammar.writeToParcel(parcel,0)
        parcel.writeInt(questionType)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<QuestionCompleteSentence> = QuestionCompleteSentenceCreator()
    }

    class QuestionCompleteSentenceCreator : Parcelable.Creator<QuestionCompleteSentence> {
        override fun createFromParcel(parcel: Parcel): QuestionCompleteSentence {
            // Kotlin evaluates arguments left to right, so the grammar is read before
            // questionType, matching the write order; ItemGrammar456.CREATOR is called directly
            // because no class name was written.
            return QuestionCompleteSentence(ItemGrammar456.CREATOR.createFromParcel(parcel)!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<QuestionCompleteSentence?> {
            return arrayOfNulls(size)
        }
    }

}

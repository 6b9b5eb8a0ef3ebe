/*
 * Carries one ItemGrammar132 as a parcelable Question, writing the item's fields directly and then
 * questionType.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.challenge.view.game.model.ItemGrammar132

class GrammarStudyAnswerQuestion(
        val grammar: ItemGrammar132,
        override val questionType: Int) : Question(questionType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        grammar.writeToParcel(parcel, 0)
        parcel.writeInt(questionType)
    }

    companion object CREATOR : Parcelable.Creator<GrammarStudyAnswerQuestion> {
        override fun createFromParcel(parcel: Parcel): GrammarStudyAnswerQuestion {
            return GrammarStudyAnswerQuestion(
                    ItemGrammar132.CREATOR.createFromParcel(parcel)!!,
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<GrammarStudyAnswerQuestion?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries one ItemGrammar148151 as a parcelable Question, writing the item through its own
 * writeToParcel and then questionType.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.models.ItemGrammar148151

class GrammarChooseArrangeSentences(
        val grammar: ItemGrammar148151,
        override val questionType: Int) : Question(questionType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No class name is stored ahead of the item, so reading must use
        // ItemGrammar148151.CREATOR, and the item must consume exactly the bytes it wrote before
        // readInt takes questionType.
        grammar.writeToParcel(parcel, 0)
        parcel.writeInt(questionType)
    }

    companion object CREATOR : Parcelable.Creator<GrammarChooseArrangeSentences> {
        override fun createFromParcel(parcel: Parcel): GrammarChooseArrangeSentences {
            return GrammarChooseArrangeSentences(
                    ItemGrammar148151.CREATOR.createFromParcel(parcel)!!,
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<GrammarChooseArrangeSentences?> {
            return arrayOfNulls(size)
        }
    }
}

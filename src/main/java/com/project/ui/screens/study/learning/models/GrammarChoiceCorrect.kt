/*
 * Wraps one correct grammar item and a list of wrong ones as a Question that can cross a Parcel.
 * Fields are written and read in the same order: correct item, wrong-item count, each wrong item,
 * then questionType.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.models.ItemGrammarTrueFalse

class GrammarChoiceCorrect(
        val trueGrammar: ItemGrammarTrueFalse,
        val listWrong: ArrayList<ItemGrammarTrueFalse>,
        override val questionType: Int) : Question(questionType), Parcelable {

    /**
     * writeParcelable stores each item's class name ahead of its data, which is why
     * createFromParcel can read it back with readParcelable and this class's loader.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(trueGrammar, flags)
        // The count goes first so the reader knows how many items follow; with three wrong items
        // it writes 3 and then three items.
        parcel.writeInt(listWrong.size)
        listWrong.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeInt(questionType)
    }

    companion object CREATOR : Parcelable.Creator<GrammarChoiceCorrect> {
        override fun createFromParcel(parcel: Parcel): GrammarChoiceCorrect {
            return GrammarChoiceCorrect(
                    parcel.readParcelable<ItemGrammarTrueFalse>(GrammarChoiceCorrect::class.java.classLoader)!!,
                    ArrayList<ItemGrammarTrueFalse>().apply {
                        var count = parcel.readInt()
                        // Counts down from the stored size, so a stored 3 adds three items and a
                        // stored 0 adds none.
                        while (count != 0) {
                            add(parcel.readParcelable<ItemGrammarTrueFalse>(GrammarChoiceCorrect::class.java.classLoader)!!)
                            count--
                        }
                    },
                    parcel.readInt())
        }

        override fun newArray(size: Int): Array<GrammarChoiceCorrect?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Pairs a Question with a mutable checked flag and makes it Parcelable; the Parcel constructor
 * must read fields in the same order writeToParcel writes them.
 */
package com.project.ui.screens.challengegame.view.chooseRightAnswer.model

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.study.learning.models.Question

open class DataGrammarReview(
        val question: Question,
        var isChecked: Boolean = false
) : Parcelable {
    /**
     * Reads the question, then the flag, where any non-zero int counts as true; a null question
     * throws on the !! assertion.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable<Question>(DataGrammarReview::class.java.classLoader)!!,
            parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(question, flags)
        parcel.writeInt(if (isChecked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DataGrammarReview> {
        override fun createFromParcel(parcel: Parcel): DataGrammarReview {
            return DataGrammarReview(parcel)
        }

        override fun newArray(size: Int): Array<DataGrammarReview?> {
            return arrayOfNulls(size)
        }
    }
}

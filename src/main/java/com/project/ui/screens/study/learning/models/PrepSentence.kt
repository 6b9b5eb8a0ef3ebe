/*
 * Carries a list of ItemPrepQuestion163174 items as a Question that can travel in a Parcel.
 * writeToParcel lays out the count, each item's own bytes, then questionType. PrepSentenceCreator
 * reads them back in that exact order, so the two methods must change together.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion163174

class PrepSentence(val itemSentence: ArrayList<ItemPrepQuestion163174>,
                   override val questionType: Int) : Question(questionType) {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemSentence.size)
        for (item in itemSentence) {
            // Written without a class name, so the reader has to call
            // ItemPrepQuestion163174.CREATOR directly rather than readParcelable.
            item.writeToParcel(parcel,0)
        }
        parcel.writeInt(questionType)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PrepSentence> = PrepSentenceCreator()
    }

    class PrepSentenceCreator : Parcelable.Creator<PrepSentence> {
        override fun createFromParcel(parcel: Parcel): PrepSentence {
            val listSize = parcel.readInt()
            val itemSentence = ArrayList<ItemPrepQuestion163174>(listSize)
            for (i in 0 until listSize) {
                itemSentence.add(ItemPrepQuestion163174.CREATOR.createFromParcel(parcel)!!)
            }
            val questionType = parcel.readInt()
            return PrepSentence(itemSentence, questionType)
        }

        override fun newArray(size: Int): Array<PrepSentence?> {
            return arrayOfNulls(size)
        }
    }

}

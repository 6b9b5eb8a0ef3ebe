/*
 * Holds a list of ItemPrepQuestion4348 as a parcelable Question, written as the list size, each
 * item, then questionType.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion4348

class PrepQuestion4348(
        val listItemPrep: ArrayList<ItemPrepQuestion4348>,
        override val questionType: Int
) : Question(questionType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size goes first so createFromParcel knows how many items to read before
        // questionType; an empty list writes 0 and reads back empty.
        parcel.writeInt(listItemPrep.size)
        listItemPrep.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(questionType)
    }

    companion object CREATOR : Parcelable.Creator<PrepQuestion4348> {
        override fun createFromParcel(parcel: Parcel): PrepQuestion4348 {
            return PrepQuestion4348(
                    ArrayList<ItemPrepQuestion4348>().apply {
                        var count = parcel.readInt()
                        while (count != 0) {
                            // Each item is rebuilt by its CREATOR in list order, and the !!
                            // rejects a null result.
                            add(ItemPrepQuestion4348.CREATOR.createFromParcel(parcel)!!)
                            count--
                        }
                    },
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PrepQuestion4348?> {
            return arrayOfNulls(size)
        }
    }
}

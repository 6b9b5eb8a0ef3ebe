/*
 * Carries one ItemPrepQuestion7383 as a parcelable Question, writing the item's own fields
 * followed by questionType.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion7383

class PrepQuestion7383(
        val itemPrep: ItemPrepQuestion7383,
        override val questionType: Int
) : Question(questionType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        itemPrep.writeToParcel(parcel, 0)
        parcel.writeInt(questionType)
    }

    companion object CREATOR : Parcelable.Creator<PrepQuestion7383> {
        override fun createFromParcel(parcel: Parcel): PrepQuestion7383 {
            return PrepQuestion7383(
                    ItemPrepQuestion7383.CREATOR.createFromParcel(parcel)!!,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PrepQuestion7383?> {
            return arrayOfNulls(size)
        }
    }
}

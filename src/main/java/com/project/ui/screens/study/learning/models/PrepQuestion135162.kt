/*
 * Carries one ItemPrepQuestion135162 as a parcelable Question, writing the item's fields and then
 * questionType, and reading them back in that order.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion135162

class PrepQuestion135162(
    val itemPrep: ItemPrepQuestion135162,
    override val questionType: Int
) : Question(questionType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        itemPrep.writeToParcel(parcel, 0)
        parcel.writeInt(questionType)
    }

    companion object CREATOR : Parcelable.Creator<PrepQuestion135162> {
        override fun createFromParcel(parcel: Parcel): PrepQuestion135162 {
            return PrepQuestion135162(
                    ItemPrepQuestion135162.CREATOR.createFromParcel(parcel)!!,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PrepQuestion135162?> {
            return arrayOfNulls(size)
        }
    }
}

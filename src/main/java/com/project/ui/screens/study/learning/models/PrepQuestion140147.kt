/*
 * Carries one ItemPrepQuestion140147 as a parcelable Question, writing the item's own fields
 * followed by questionType.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion140147

class PrepQuestion140147(
    val itemPrep: ItemPrepQuestion140147,
    override val questionType: Int
) : Question(questionType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        itemPrep.writeToParcel(parcel, 0)
        parcel.writeInt(questionType)
    }

    companion object CREATOR : Parcelable.Creator<PrepQuestion140147> {
        override fun createFromParcel(parcel: Parcel): PrepQuestion140147 {
            return PrepQuestion140147(
                    ItemPrepQuestion140147.CREATOR.createFromParcel(parcel)!!,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PrepQuestion140147?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries one ItemPrepQuestion163174 as a parcelable Question, writing the item's fields and then
 * questionType.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion163174

class PrepQuestion163174(
        private val itemPrep: ItemPrepQuestion163174,
        override val questionType: Int
) : Question(questionType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        itemPrep.writeToParcel(parcel, 0)
        parcel.writeInt(questionType)
    }

    companion object CREATOR : Parcelable.Creator<PrepQuestion163174> {
        override fun createFromParcel(parcel: Parcel): PrepQuestion163174 {
            return PrepQuestion163174(
                    ItemPrepQuestion163174.CREATOR.createFromParcel(parcel)!!,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PrepQuestion163174?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries one ItemPrepQuestion8499 as a parcelable Question, writing the item's fields and then
 * questionType.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion8499

class PrepQuestion8499(
    val itemPrep: ItemPrepQuestion8499,
    override val questionType: Int
) : Question(questionType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        itemPrep.writeToParcel(parcel, 0)
        parcel.writeInt(questionType)
    }

    companion object CREATOR : Parcelable.Creator<PrepQuestion8499> {
        override fun createFromParcel(parcel: Parcel): PrepQuestion8499 {
            return PrepQuestion8499(
                    ItemPrepQuestion8499.CREATOR.createFromParcel(parcel)!!,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PrepQuestion8499?> {
            return arrayOfNulls(size)
        }
    }
}

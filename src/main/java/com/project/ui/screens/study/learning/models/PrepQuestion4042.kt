/*
 * Carries one ItemPrepQuestion4042 as a parcelable Question, writing the item's fields and then
 * questionType.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion4042

class PrepQuestion4042(
    val itemPrep: ItemPrepQuestion4042,
    override val questionType: Int
) : Question(questionType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        itemPrep.writeToParcel(parcel, 0)
        parcel.writeInt(questionType)
    }

    companion object CREATOR : Parcelable.Creator<PrepQuestion4042> {
        override fun createFromParcel(parcel: Parcel): PrepQuestion4042 {
            return PrepQuestion4042(
                    ItemPrepQuestion4042.CREATOR.createFromParcel(parcel)!!,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PrepQuestion4042?> {
            return arrayOfNulls(size)
        }
    }
}

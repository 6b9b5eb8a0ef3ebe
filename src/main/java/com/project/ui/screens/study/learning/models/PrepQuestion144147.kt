/*
 * Holds one correct ItemPrepQuestion140147 and a list of wrong ones as a parcelable Question. They
 * are written as correct item, count, each wrong item and questionType, and read back in that
 * order.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion140147

class PrepQuestion144147(
        val trueItem: ItemPrepQuestion140147,
        val listWrong: ArrayList<ItemPrepQuestion140147>,
        override val questionType: Int
) : Question(questionType), Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Items go through their own writeToParcel, so no class name precedes them and reading
        // depends on ItemPrepQuestion140147.CREATOR.
        trueItem.writeToParcel(parcel, 0)
        parcel.writeInt(listWrong.size)
        listWrong.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(questionType)
    }

    companion object CREATOR : Parcelable.Creator<PrepQuestion144147> {
        override fun createFromParcel(parcel: Parcel): PrepQuestion144147 {
            return PrepQuestion144147(
                    ItemPrepQuestion140147.CREATOR.createFromParcel(parcel)!!,
                    ArrayList<ItemPrepQuestion140147>().apply {
                        var count = parcel.readInt()
                        // With a stored count of 2 the loop reads two items, and listWrong keeps
                        // the order in which they were written.
                        while (count != 0) {
                            add(ItemPrepQuestion140147.CREATOR.createFromParcel(parcel)!!)
                            count--
                        }
                    },
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PrepQuestion144147?> {
            return arrayOfNulls(size)
        }
    }
}

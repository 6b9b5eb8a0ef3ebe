/*
 * Parcelable state for one result slot, holding its zero-based index, whether it was right and
 * whether it is selected. These are written as an int and then two bytes, in that order.
 */
package com.project.ui.screens.challengegame.view.result.model

import android.os.Parcel
import android.os.Parcelable

class ItemIndex(
        val index: Int,
        val isRight: Boolean,
        var isSelected: Boolean
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ItemIndex> {
        override fun createFromParcel(parcel: Parcel): ItemIndex {
            return ItemIndex(parcel)
        }

        override fun newArray(size: Int): Array<ItemIndex?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the int and then the two flags, in the same order writeToParcel writes them; any
     * non-zero byte is true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(index)
        parcel.writeByte(if (isRight) 1 else 0)
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}

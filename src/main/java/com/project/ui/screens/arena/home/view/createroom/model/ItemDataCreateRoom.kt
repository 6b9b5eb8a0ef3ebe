/*
 * Holds one dialog option, a value in dataId and a label in name, and parcels both strings in that
 * order.
 */
package com.project.ui.screens.arena.home.view.createroom.model

import android.os.Parcel
import android.os.Parcelable

class ItemDataCreateRoom(
        val dataId: String = "",
        val name: String = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dataId)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemDataCreateRoom> {
        override fun createFromParcel(parcel: Parcel): ItemDataCreateRoom {
            // Reads must match the write order in writeToParcel; the !! throws if either string
            // was parceled as null.
            return ItemDataCreateRoom(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ItemDataCreateRoom?> {
            return arrayOfNulls(size)
        }
    }
}

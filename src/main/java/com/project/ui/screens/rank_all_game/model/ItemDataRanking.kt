/*
 * Holds a ranking scope id and its display name so the pair can be written to and read from a
 * Parcel.
 */
package com.project.ui.screens.rank_all_game.model

import android.os.Parcel
import android.os.Parcelable

class ItemDataRanking(val rankId: String="",val name: String=""):Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rankId)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemDataRanking> {
        override fun createFromParcel(parcel: Parcel): ItemDataRanking {
            // Reads fields in the same order writeToParcel writes them, rankId then name; changing
            // one order without the other would swap the fields.
            return ItemDataRanking(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<ItemDataRanking?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds one challenge entry's display and identification data and lets it pass through a Parcel.
 * writeToParcel and CREATOR must read and write the same eight values in the same order.
 */
package com.project.ui.screens.challenge.view.game.model

import android.os.Parcel
import android.os.Parcelable

class ItemChallenge(
        val imageUrl: String = "",
        var enabled: Boolean = true,
        val unitName: String = "",
        val challengeName: String = "",
        var completed: Boolean = false,
        val unitId: String = "",
        val coursId: String = "",
        val courseName: String = ""
) : Parcelable {
    /**
     * Not written to the parcel, so an item rebuilt by createFromParcel always starts with
     * selected = false.
     */
    var selected = false;

    /**
     * The order here must match the constructor argument order in createFromParcel. Booleans go as
     * ints, for example true → 1 → read back as 1 != 0 = true.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageUrl)
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeString(unitName)
        parcel.writeString(challengeName)
        parcel.writeInt(if (completed) 1 else 0)
        parcel.writeString(unitId)
        parcel.writeString(coursId)
        parcel.writeString(courseName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemChallenge> {
        override fun createFromParcel(parcel: Parcel): ItemChallenge {
            // The reads follow writeToParcel's order exactly. Swapping any two would assign
            // strings to the wrong fields.
            return ItemChallenge(
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ItemChallenge?> {
            return arrayOfNulls(size)
        }
    }

}

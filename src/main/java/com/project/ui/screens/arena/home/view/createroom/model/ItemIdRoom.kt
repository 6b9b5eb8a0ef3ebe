/*
 * Holds the room id and code name that Gson fills from the create-room response under the
 * SerializedName keys. Its parcel form is only the marker int 1, so a copy rebuilt by CREATOR has
 * both fields at their empty defaults.
 */
package com.project.ui.screens.arena.home.view.createroom.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ItemIdRoom() : Parcelable {
    @SerializedName("arenaRoomId")
    val arenaRoomId: String = ""

    @SerializedName("codeName")
    val codeName: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemIdRoom> {
        override fun createFromParcel(parcel: Parcel): ItemIdRoom? {
            // A nonzero marker yields a new default instance, and zero yields null.
            return if (parcel.readInt() != 0) ItemIdRoom() else null
        }

        override fun newArray(size: Int): Array<ItemIdRoom?> {
            return arrayOfNulls(size)
        }
    }
}

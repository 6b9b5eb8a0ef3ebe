/*
 * Carries the settings sent with the create-room request, using the Gson keys given by
 * SerializedName; the presenter sets each field before sending. Only a marker int goes into a
 * Parcel, so an instance read back through CREATOR holds the defaults, not the values that were
 * set.
 */
package com.project.ui.screens.arena.home.view.createroom.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ItemInfoCreateRoom() : Parcelable {
    @SerializedName("arenaType")
    var arenaType: Int? = 0
    @SerializedName("numberQuestion")
    var numberQuestion: Int? = 0
    @SerializedName("questionTime")
    var questionTime: Int? = 0
    @SerializedName("questionType")
    var questionType: Int? = 0
    @SerializedName("grade")
    var grade: Int? = 0
    @SerializedName("unitId")
    var unitId: String? = ""
    @SerializedName("arenaBets")
    var arenaBets: Int? = 0

    /**
     * Not annotated, so Gson uses the field name; it is filled with the returned code name after
     * creation.
     */
    var extraInfo: String? = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemInfoCreateRoom> {
        override fun createFromParcel(parcel: Parcel): ItemInfoCreateRoom? {
            return if (parcel.readInt() != 0) ItemInfoCreateRoom() else null
        }

        override fun newArray(size: Int): Array<ItemInfoCreateRoom?> {
            return arrayOfNulls(size)
        }
    }
}

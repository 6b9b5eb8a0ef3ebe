package com.project.ui.screens.mission.model

import android.os.Parcel
import android.os.Parcelable

class ItemTearcherMission : Parcelable {
    var title: String = ""
    var description: String = ""
    var dueDate: String = ""
    var status: String = ""
    var startDate: String = ""
    var endDate: String = ""


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the marker int that ParcelCreator checks is written. Nothing else goes into the parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ItemTearcherMission> = ParcelCreator()
    }


    class ParcelCreator : Parcelable.Creator<ItemTearcherMission> {
        /**
         * A zero marker gives null. Any other value returns an instance with all fields empty.
         */
        override fun createFromParcel(parcel: Parcel): ItemTearcherMission? {
            return if (parcel.readInt() == 0) {
                null
            } else ItemTearcherMission()
        }

        override fun newArray(size: Int): Array<ItemTearcherMission?> {
            return arrayOfNulls(size)
        }
    }
}

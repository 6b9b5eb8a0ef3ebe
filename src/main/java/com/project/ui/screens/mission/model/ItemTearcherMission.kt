/*
 * Carries six text fields of a mission across Android parcels. writeToParcel puts a marker int and
 * then the fields in a fixed order, and ParcelCreator, exposed as CREATOR, reads them back in that
 * same order. Adding, removing or reordering a field therefore needs the same change on both
 * sides, or the values land in the wrong fields.
 */
package com.project.ui.screens.mission.model

import android.os.Parcel
import android.os.Parcelable

/**
 * All fields are public and mutable and default to empty strings, so an instance never holds null
 * text.
 */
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
     * The marker int that ParcelCreator checks is written first, followed by the text fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(dueDate)
        dest.writeString(status)
        dest.writeString(startDate)
        dest.writeString(endDate)
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ItemTearcherMission> = ParcelCreator()
    }


    class ParcelCreator : Parcelable.Creator<ItemTearcherMission> {
        /**
         * A zero marker gives null. Any other value returns an instance with its text fields read back.
         */
        override fun createFromParcel(parcel: Parcel): ItemTearcherMission? {
            return if (parcel.readInt() == 0) {
                null
            } else ItemTearcherMission().apply {
                // A null string read from the parcel becomes an empty string, which keeps each
                // field non-null.
                title = parcel.readString() ?: ""
                description = parcel.readString() ?: ""
                dueDate = parcel.readString() ?: ""
                status = parcel.readString() ?: ""
                startDate = parcel.readString() ?: ""
                endDate = parcel.readString() ?: ""
            }
        }

        override fun newArray(size: Int): Array<ItemTearcherMission?> {
            return arrayOfNulls(size)
        }
    }
}

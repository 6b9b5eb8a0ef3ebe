package com.project.ui.screens.mission.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ItemDailyTask : Parcelable {

    @SerializedName("missionId")
    var missionId: String = ""
        private set
    @SerializedName("missionName")
    var missionName: String = ""
        private set
    @SerializedName("completeTime")
    var completeTime: Int = 0
        private set

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only a marker int. ParcelCreator reads it back and treats any non-zero value as
     * present.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ItemDailyTask> = ParcelCreator()
    }


    class ParcelCreator : Parcelable.Creator<ItemDailyTask> {
        /**
         * Reads exactly one int. Zero gives null, and any other value gives a new instance with
         * default field values.
         */
        override fun createFromParcel(parcel: Parcel): ItemDailyTask? {
            return if (parcel.readInt() == 0) {
                null
            } else ItemDailyTask()
        }

        override fun newArray(size: Int): Array<ItemDailyTask?> {
            return arrayOfNulls(size)
        }
    }
}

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
     * Writes a marker int followed by the fields. ParcelCreator reads the marker back and treats
     * any non-zero value as present.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
        dest.writeString(missionId)
        dest.writeString(missionName)
        dest.writeInt(completeTime)
    }


    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ItemDailyTask> = ParcelCreator()
    }


    class ParcelCreator : Parcelable.Creator<ItemDailyTask> {
        /**
         * Reads a marker int. Zero gives null, and any other value gives a new instance with
         * the fields read back from the parcel.
         */
        override fun createFromParcel(parcel: Parcel): ItemDailyTask? {
            return if (parcel.readInt() == 0) {
                null
            } else ItemDailyTask().apply {
                missionId = parcel.readString() ?: ""
                missionName = parcel.readString() ?: ""
                completeTime = parcel.readInt()
            }
        }

        override fun newArray(size: Int): Array<ItemDailyTask?> {
            return arrayOfNulls(size)
        }
    }
}

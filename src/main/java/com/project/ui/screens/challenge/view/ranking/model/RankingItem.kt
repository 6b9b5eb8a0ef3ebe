/*
 * Holds one ranking entry read from JSON through Gson's SerializedName keys, and carries it
 * between fragments as a Parcelable.
 */
package com.project.ui.screens.challenge.view.ranking.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class RankingItem(
        @SerializedName(value = "grades")
        private val id : String,
        @SerializedName(value = "userName")
        val userName : String,
        @SerializedName(value = "avatarPath")
        val avatarPath : String,
        @SerializedName(value = "mark")
        val mark : Double
): Parcelable {
    override fun describeContents(): Int  = 0
    /**
     * Fields are written in the order id, userName, avatarPath, mark, and createFromParcel reads
     * them back in that same order, so changing one side without the other puts values in the
     * wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(userName)
        parcel.writeString(avatarPath)
        parcel.writeDouble(mark)
    }


    companion object {
        /**
         * As a JvmField this is a static field on the Java class, which is where Parcelable lookup
         * expects CREATOR, for example when the page fragment reads its list with
         * getParcelableArrayList.
         */
        @JvmField val CREATOR: Parcelable.Creator<RankingItem> = ParcelCreator()
    }

    class ParcelCreator: Parcelable.Creator<RankingItem> {
        override fun createFromParcel(source: Parcel): RankingItem {
            return RankingItem(source.readString(),source.readString(),source.readString(),source.readDouble())
        }

        override fun newArray(size: Int): Array<out RankingItem?> {
            return arrayOfNulls(size)
        }

    }

}

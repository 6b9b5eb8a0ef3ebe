package com.project.ui.screens.profile.model_result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Tdpttv06Response : Parcelable {
    @SerializedName("general") var general: ArrayList<ArrayList<String>> = arrayListOf()
        private set
    /**
     * Both vocabulary lists are vals that Gson fills through reflection. A missing key leaves a
     * list empty.
     */
    @SerializedName("successVocabulary") val successVocabulary: ArrayList<VocabularyItem> = arrayListOf()
    @SerializedName("wrongVocabulary") val wrongVocabulary: ArrayList<VocabularyItem> = arrayListOf()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a presence marker is written; the fields are not parcelled
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tdpttv06Response> {
        override fun createFromParcel(parcel: Parcel): Tdpttv06Response? {
            // Only the marker is read back, so a nonzero value gives a new instance with empty
            // lists and zero gives null.
            return if (parcel.readInt() != 0) Tdpttv06Response() else null
        }

        override fun newArray(size: Int): Array<Tdpttv06Response?> {
            return arrayOfNulls(size)
        }
    }
}

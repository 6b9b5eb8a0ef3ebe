/*
 * Holds Gson-mapped lesson rows plus success and wrong vocabulary lists, and parcels them as three
 * JSON strings behind a marker int. Because the lists go through Gson, VocabularyItem needs no
 * Parcelable code of its own.
 */
package com.project.ui.screens.profile.model_result

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class Tdpttv06Response : Parcelable {
    @SerializedName("general") var general: ArrayList<ArrayList<String>> = arrayListOf()
        private set
    /**
     * These two lists are val, so createFromParcel fills them with addAll rather than replacing
     * them.
     */
    @SerializedName("successVocabulary") val successVocabulary: ArrayList<VocabularyItem> = arrayListOf()
    @SerializedName("wrongVocabulary") val wrongVocabulary: ArrayList<VocabularyItem> = arrayListOf()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence marker is written, followed by the lesson rows and the vocabulary lists as JSON
        parcel.writeInt(1)
        // Each list is encoded separately in the order general, success, wrong, and
        // createFromParcel reads the strings back in that same order.
        parcel.writeString(Gson().toJson(general))
        parcel.writeString(Gson().toJson(successVocabulary))
        parcel.writeString(Gson().toJson(wrongVocabulary))
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tdpttv06Response> {
        override fun createFromParcel(parcel: Parcel): Tdpttv06Response? {
            // A nonzero marker gives a new instance with the lesson rows and vocabulary lists read back, and
            // zero gives null.
            if (parcel.readInt() == 0) return null
            val response = Tdpttv06Response()
            // The TypeTokens keep the generic element types, so Gson builds typed String and
            // VocabularyItem lists rather than untyped ones.
            val rows = object : TypeToken<ArrayList<ArrayList<String>>>() {}.type
            // If fromJson returns null, let is skipped and the field keeps its empty default.
            Gson().fromJson<ArrayList<ArrayList<String>>>(parcel.readString(), rows)?.let { response.general = it }
            val type = object : TypeToken<ArrayList<VocabularyItem>>() {}.type
            Gson().fromJson<ArrayList<VocabularyItem>>(parcel.readString(), type)?.let { response.successVocabulary.addAll(it) }
            Gson().fromJson<ArrayList<VocabularyItem>>(parcel.readString(), type)?.let { response.wrongVocabulary.addAll(it) }
            return response
        }

        override fun newArray(size: Int): Array<Tdpttv06Response?> {
            return arrayOfNulls(size)
        }
    }
}

package com.project.ui.screens.exam.home.view.prep.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.project.text.decodeText

class ItemPrepQuestion4348 : Parcelable {
    @SerializedName("questionId")
    val questionId: String = ""
    @SerializedName("lessonId")
    private val lessonId: String = ""
    @SerializedName("prepExamType")
    private val prepExamType: Int? = 0
    @SerializedName("matchWord")
    val matchWord: String = ""
    @SerializedName("wordPairs")
    var wordPairs: ArrayList<String>? = null
    @SerializedName("comment")
    val comment: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only a presence flag is parcelled; the fields are not.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemPrepQuestion4348?> {
        override fun createFromParcel(parcel: Parcel): ItemPrepQuestion4348? {
            // A non-zero flag yields a fresh instance with defaults only, so wordPairs comes back
            // null. Zero yields null.
            val int = parcel.readInt()
            return if (int != 0) ItemPrepQuestion4348() else null
        }

        override fun newArray(size: Int): Array<ItemPrepQuestion4348?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns a new list in input order and leaves wordPairs unchanged. A null wordPairs gives an
     * empty list. Each entry is trimmed before decodeText is applied.
     */
    val trimmedWordPairs: ArrayList<String> get() {
        val arrayList = arrayListOf<String>()
        wordPairs?.map { it ->
            arrayList.add(decodeText(it.trim()).toString())
        }
        return arrayList
    }
}

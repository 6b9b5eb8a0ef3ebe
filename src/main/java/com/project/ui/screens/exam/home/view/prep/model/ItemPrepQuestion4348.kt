package com.project.ui.screens.exam.home.view.prep.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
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
        // A presence flag is parcelled, followed by the fields as JSON.
        parcel.writeInt(1)
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemPrepQuestion4348?> {
        override fun createFromParcel(parcel: Parcel): ItemPrepQuestion4348? {
            // A non-zero flag yields an instance restored from the parcelled fields.
            // Zero yields null.
            val present = parcel.readInt()
            return if (present != 0) Gson().fromJson(parcel.readString(), ItemPrepQuestion4348::class.java) else null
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

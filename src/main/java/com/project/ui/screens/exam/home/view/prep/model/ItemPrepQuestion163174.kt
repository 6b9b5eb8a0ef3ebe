/*
 * Holds one preparation question that also carries a paragraph, alongside the question content, an
 * audio path, a correct answer and three wrong answers, filled by Gson from JSON keys.
 * writeToParcel writes a marker of 1 and then the object as a JSON string. CREATOR reverses this
 * through Gson. Here questionId and comment are private, so outside this class they are kept only
 * through the JSON round trip and are never read directly.
 */
package com.project.ui.screens.exam.home.view.prep.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class ItemPrepQuestion163174 : Parcelable {
    @SerializedName("questionId")
    private val questionId: String = ""
    @SerializedName("lessonId")
    val lessonId: String = ""
    @SerializedName("prepExamType")
    private val prepExamType: Int? = 0
    @SerializedName("question")
    val question: String = ""
    @SerializedName("questionContent")
    val questionContent: String = ""
    @SerializedName("audioPath")
    val audioPath: String = ""
    @SerializedName("paragraph")
    val paragraph: String = ""
    @SerializedName("trueAnswer")
    val trueAnswer: String = ""
    @SerializedName("falseAnswer1")
    val falseAnswer1: String = ""
    @SerializedName("falseAnswer2")
    val falseAnswer2: String = ""
    @SerializedName("falseAnswer3")
    val falseAnswer3: String = ""
    @SerializedName("comment")
    private val comment: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag is parcelled, followed by the fields as JSON.
        parcel.writeInt(1)
        // Default Gson omits null fields, so a null prepExamType comes back as the constructor
        // default, 0.
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemPrepQuestion163174?> {
        /**
         * A non-zero flag yields an instance restored from the parcelled fields. A zero flag
         * yields null, so the creator is
         * typed nullable.
         */
        override fun createFromParcel(parcel: Parcel): ItemPrepQuestion163174? {
            val present = parcel.readInt()
            // Parsing uses the same annotated key names as writing. A null string from the parcel
            // yields a null result even after a non-zero flag.
            return if (present != 0) Gson().fromJson(parcel.readString(), ItemPrepQuestion163174::class.java) else null
        }

        override fun newArray(size: Int): Array<ItemPrepQuestion163174?> {
            return arrayOfNulls(size)
        }
    }
}

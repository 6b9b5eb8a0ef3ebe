/*
 * Holds one preparation question built around an image, with an answer, an audio path and a
 * comment. It is parcelled field by field rather than through JSON. writeToParcel writes a marker
 * of 1 and then the eight properties in order. CREATOR reads them back into a fresh instance
 * through setters that are private to this class. Adding a property means adding both a write and
 * a read at the same position.
 */
package com.project.ui.screens.exam.home.view.prep.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ItemPrepQuestion8499 : Parcelable {
    @SerializedName("questionId")
    var questionId: String = ""
        private set
    @SerializedName("lessonId")
    private var lessonId: String = ""
    @SerializedName("prepExamType")
    private var prepExamType: Int? = 0
    @SerializedName("question")
    var question: String = ""
        private set
    @SerializedName("imagePath")
    var imagePath: String = ""
        private set
    @SerializedName("answer")
    var answer: String = ""
        private set
    @SerializedName("audioPath")
    var audioPath: String = ""
        private set
    @SerializedName("comment")
    var comment: String = ""
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A presence flag is parcelled, followed by every field.
        parcel.writeInt(1)
        parcel.writeString(questionId)
        parcel.writeString(lessonId)
        // The nullable Int goes through writeValue, which tags nulls, so null and 0 remain
        // distinct after parcelling.
        parcel.writeValue(prepExamType)
        parcel.writeString(question)
        parcel.writeString(imagePath)
        parcel.writeString(answer)
        parcel.writeString(audioPath)
        parcel.writeString(comment)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemPrepQuestion8499?> {
        /**
         * A non-zero flag yields an instance holding the written values. Zero yields null.
         */
        override fun createFromParcel(parcel: Parcel): ItemPrepQuestion8499? {
            val present = parcel.readInt()
            if (present == 0) return null
            val item = ItemPrepQuestion8499()
            item.questionId = parcel.readString() ?: ""
            item.lessonId = parcel.readString() ?: ""
            // The classLoader argument matters only for custom types. A boxed Int or null comes
            // back and is cast to Int?.
            item.prepExamType = parcel.readValue(Int::class.java.classLoader) as Int?
            item.question = parcel.readString() ?: ""
            item.imagePath = parcel.readString() ?: ""
            item.answer = parcel.readString() ?: ""
            item.audioPath = parcel.readString() ?: ""
            item.comment = parcel.readString() ?: ""
            return item
        }

        override fun newArray(size: Int): Array<ItemPrepQuestion8499?> {
            return arrayOfNulls(size)
        }
    }
}

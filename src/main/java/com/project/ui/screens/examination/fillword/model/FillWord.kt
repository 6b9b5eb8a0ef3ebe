/*
 * Exam item pairing a sentence with its correct word and a fake word, made Parcelable so it can be
 * passed between screens. The parcel stores sentence, correct word, then fake word, and
 * createFromParcel reads them back in that same positional order.
 */
package com.project.ui.screens.examination.fillword.model

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.examination.ExamModel

class FillWord(private var sentence: String, private val correctWord: String, private var fakeWord: String) : ExamModel(), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sentence)
        dest.writeString(correctWord)
        dest.writeString(fakeWord)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FillWord> = object : Parcelable.Creator<FillWord> {
            override fun createFromParcel(source: Parcel): FillWord = FillWord(
                    source.readString(),
                    source.readString(),
                    source.readString()
            )
            override fun newArray(size: Int): Array<FillWord?> = arrayOfNulls(size)
        }
    }
}

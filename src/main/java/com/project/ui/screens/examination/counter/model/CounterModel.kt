/*
 * Exam item holding a sentence and a word to highlight, made Parcelable so it can travel in a
 * Bundle or Intent. writeToParcel and CREATOR must handle the two strings in the same order,
 * sentence first.
 */
package com.project.ui.screens.examination.counter.model

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.examination.ExamModel

class CounterModel(private val sentence: String, private val highlightWord: String) : ExamModel(), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(sentence)
        dest.writeString(highlightWord)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CounterModel> = object : Parcelable.Creator<CounterModel> {
            override fun createFromParcel(source: Parcel): CounterModel = CounterModel(
                    source.readString(),
                    source.readString()
            )
            override fun newArray(size: Int): Array<CounterModel?> = arrayOfNulls(size)
        }
    }
}

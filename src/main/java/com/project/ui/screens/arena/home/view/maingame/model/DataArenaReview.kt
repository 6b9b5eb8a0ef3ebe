/*
 * Holds one question with a reviewed flag and makes the pair Parcelable so it can be put into
 * bundles and intents.
 */
package com.project.ui.screens.arena.home.view.maingame.model

import android.os.Parcel
import android.os.Parcelable

import com.project.ui.screens.study.learning.models.Question

open class DataArenaReview(val question: Question, var reviewed: Boolean = false) : Parcelable {
    override fun describeContents() = 0

    /**
     * Order matters: the question goes first, then reviewed as 1 or 0, and createFromParcel reads
     * them back in that same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(question, flags)
        parcel.writeInt(if (reviewed) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<DataArenaReview> {
        override fun createFromParcel(source: Parcel): DataArenaReview {
            // A null question in the parcel throws here because of the !!.
            return DataArenaReview(source.readParcelable<Question>(DataArenaReview::class.java.classLoader)!!,
                    source.readInt() != 0)
        }

        override fun newArray(size: Int): Array<DataArenaReview?> {
            return arrayOfNulls(size)
        }

    }
}

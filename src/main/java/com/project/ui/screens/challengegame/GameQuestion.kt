/*
 * Lets a question id travel through a Parcel: writeToParcel writes the single int, and the
 * Creator, exposed through the @JvmField CREATOR that Android's parceling looks up, reads it back
 * into a new GameQuestion.
 */
package com.project.ui.screens.challengegame

import android.os.Parcel
import android.os.Parcelable

open class GameQuestion(private var questionId: Int) : Parcelable {
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeInt(questionId);
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GameQuestion> = Creator()
    }

    class Creator : Parcelable.Creator<GameQuestion> {
        override fun createFromParcel(parcel: Parcel): GameQuestion {
            return GameQuestion(parcel.readInt());
        }

        override fun newArray(size: Int): Array<GameQuestion?> {
            return arrayOfNulls(size);
        }
    }
}

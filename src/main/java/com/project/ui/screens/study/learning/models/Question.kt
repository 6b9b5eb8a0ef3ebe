/*
 * Base question type holding just questionType: it parcels that int alone, QuestionCreator reads
 * it back, and toString renders the object as JSON. The subclasses here replace writeToParcel
 * entirely and bring their own CREATOR.
 */
package com.project.ui.screens.study.learning.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

open class Question(@Transient open val questionType: Int) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(questionType)
    }

    override fun describeContents(): Int {
       return 0
    }
    override fun toString(): String {
        // Gson skips transient fields by default.
        return Gson().toJson(this)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Question> = QuestionCreator()
    }

    class QuestionCreator : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question {
            return Question(parcel.readInt())
        }

        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }
    }

}

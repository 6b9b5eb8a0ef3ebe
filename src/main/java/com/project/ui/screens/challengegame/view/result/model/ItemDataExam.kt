/*
 * Base Parcelable for exam result items, holding a Question and a mutable checked flag. Subclasses
 * call this writeToParcel first and then append their own fields. Their creators read the base
 * through the Parcel constructor before reading the rest.
 */
package com.project.ui.screens.challengegame.view.result.model

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.study.learning.models.Question

open class ItemDataExam(
        val question: Question,
        var isChecked: Boolean = false
) : Parcelable {
    /**
     * A null question throws on !!; any non-zero int reads as checked.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable<Question>(ItemDataExam::class.java.classLoader)!!,
            parcel.readInt() != 0) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(question, flags)
        parcel.writeInt(if (isChecked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ItemDataExam> {
        override fun createFromParcel(parcel: Parcel): ItemDataExam {
            return ItemDataExam(parcel)
        }

        override fun newArray(size: Int): Array<ItemDataExam?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Parcelable exam item for one character with its stress string, a count and an active flag. The
 * parcel stores the four values in constructor order, and createFromParcel reads them back
 * positionally.
 */
package com.project.ui.screens.examination.tick.model

import android.os.Parcel
import android.os.Parcelable
import com.project.ui.screens.examination.ExamModel

/**
 * Ticker đại diện cho mỗi chữ cái, dùng để bắt cặp stress lên chữ cái đầy đủ
 */
class Ticker(var character: String, private var stress: String, var count: Int = 0, var isActive: Boolean = false) : ExamModel(), Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(character)
        dest.writeString(stress)
        dest.writeInt(count)
        // The flag is stored as an int, 1 for true and 0 for false. createFromParcel treats any
        // nonzero int as true.
        dest.writeInt((if (isActive) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Ticker> = object : Parcelable.Creator<Ticker> {
            override fun createFromParcel(source: Parcel): Ticker = Ticker(
                    source.readString(),
                    source.readString(),
                    source.readInt(),
                    source.readInt() != 0
            )
            override fun newArray(size: Int): Array<Ticker?> = arrayOfNulls(size)
        }
    }
}

/*
 * Holds one blank's answer, choice list, position and duration, and flattens them into a Parcel.
 * Every nullable field except answer is written after a 1/0 presence flag, and the creator reads
 * the flag and then the value in the same order.
 */
package com.project.ui.screens.exam.fillmissingwords

import android.os.Parcel
import android.os.Parcelable

class ListAnswerToFill(
    private val answer: String?,
    private val options: ArrayList<String>?,
    private val position: Int?,
    private var duration: Int? = -1
) :Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListAnswerToFill> = ListAnswerToFillCreator()

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(answer)
        if (options != null) {
            dest.writeInt(1)
            dest.writeInt(options.size)
            for (l in options) {
                dest.writeString(l)
            }
        } else {
            dest.writeInt(0)
        }
        if (position != null) {
            // For example, position 0 writes 1 then 0, while null writes only 0, so the reader
            // must check the flag before reading a value.
            dest.writeInt(1)
            dest.writeInt(position)
        } else {
            dest.writeInt(0)
        }
        // duration defaults to -1 in the constructor, but an explicit null is still possible and
        // is sent as just the 0 flag.
        if (duration != null) {
            dest.writeInt(1)
            dest.writeInt(duration!!)
        } else {
            dest.writeInt(0)
        }
    }

    class ListAnswerToFillCreator : Parcelable.Creator<ListAnswerToFill> {
        override fun createFromParcel(parcelIn: Parcel): ListAnswerToFill {
            return ListAnswerToFill(
                parcelIn.readString(), if (parcelIn.readInt() != 0) {
                    ArrayList<String>().apply {
                        for (i in 0 until parcelIn.readInt()) {
                            add(parcelIn.readString()!!)
                        }
                    }
                } else {
                    null
                }
                ,
                if (parcelIn.readInt() != 0) parcelIn.readInt() else null,
                if (parcelIn.readInt() != 0) parcelIn.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<ListAnswerToFill?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Carries one exercise (title, paragraph with braced blanks, audio URL, answers and time marks)
 * through a Bundle as a Parcelable. writeToParcel and FillMissingWordModelCreator must write and
 * read the fields in exactly the same order, or every later field is misread.
 */
package com.project.ui.screens.exam.fillmissingwords

import android.os.Parcel
import android.os.Parcelable

class FillMissingWordModel(
    val title: String,
    val paragraph: String,
    val audioUrl: String,
    private val listAnswer: ArrayList<ListAnswerToFill>,
    val listTimeAnswer: IntArray
) :Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FillMissingWordModel> = FillMissingWordModelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(paragraph)
        dest.writeString(audioUrl)
        // The answer count is written before the entries so the creator knows how many nested
        // records follow. The entries carry no type tag, so both sides must use ListAnswerToFill's
        // own format.
        dest.writeInt(listAnswer.size)
        for (answer in listAnswer) {
            answer.writeToParcel(dest, 0)
        }
        dest.writeIntArray(listTimeAnswer)
    }

    class FillMissingWordModelCreator : Parcelable.Creator<FillMissingWordModel> {
        override fun createFromParcel(source: Parcel): FillMissingWordModel {
            return FillMissingWordModel(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                ArrayList<ListAnswerToFill>().apply {
                    // The count is read once, when the range is built, before any entry is read.
                    for (i in 0 until source.readInt()) {
                        add(ListAnswerToFill.CREATOR.createFromParcel(source))
                    }
                },
                source.createIntArray()!!
            )
        }

        override fun newArray(size: Int): Array<FillMissingWordModel?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Holds one word tile: its text plus a display level that the sort-word adapter turns into a
 * background style. copy gives a detached duplicate, and the parcel code writes only a marker int.
 */
package com.project.ui.screens.study.sortword.model

import android.os.Parcel
import android.os.Parcelable

open class Word : Parcelable {
    var text: String = ""
    open var level = 5 // 0 -> correct ,1 -> incorrect, 2: is placing word, 3: normal answer, 4 -> random choise, 5 -> random unchoise

    /**
     * Subclasses override this so the duplicate keeps their own type and fields.
     */
    open fun copy(): Word {
        val result = Word()
        result.text = text
        result.level = level
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the marker 1 is written, so text and level are not carried through a parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Word?> = object : Parcelable.Creator<Word?> {
            override fun createFromParcel(source: Parcel): Word? {
                // A nonzero marker yields a fresh Word with empty text and level 5; zero yields
                // null.
                val parsed = source.readInt() != 0
                return if (parsed) {
                    Word()
                } else null
            }

            override fun newArray(size: Int): Array<Word?> {
                return arrayOfNulls(size)
            }
        }
    }
}

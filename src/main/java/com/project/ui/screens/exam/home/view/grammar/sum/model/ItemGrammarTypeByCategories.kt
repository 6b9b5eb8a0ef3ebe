/*
 * Describes a grammar type within a category: its number, id, name and theory URL, which Gson
 * fills from the annotated JSON keys, plus a selection flag kept only in memory. It travels as a
 * Parcelable that writes an int marker ahead of the four fields. createFromParcel checks that
 * marker before reading and builds the object through the no-arg constructor.
 */
package com.project.ui.screens.exam.home.view.grammar.sum.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ItemGrammarTypeByCategories() : Parcelable {

    @SerializedName("categoriesTypeNumber")
    var categoriesTypeNumber: Int = 0
        private set
    @SerializedName("grammarTypeId")
    var grammarTypeId: String = ""
        private set
    @SerializedName("categoriesTypeName")
    var categoriesTypeName: String = ""
        private set
    @SerializedName("urlLearnTheory")
    var urlLearnTheory: String = ""
        private set
    /**
     * This flag is not written to the Parcel, so an item rebuilt by createFromParcel always starts
     * unselected.
     */
    private var selected: Boolean = false

    /**
     * Writes the marker 1 and the fields; the selected flag does not travel through a Parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
        parcel.writeInt(categoriesTypeNumber)
        parcel.writeString(grammarTypeId)
        parcel.writeString(categoriesTypeName)
        parcel.writeString(urlLearnTheory)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemGrammarTypeByCategories> {
        override fun createFromParcel(parcel: Parcel): ItemGrammarTypeByCategories? {
            // A 0 marker yields null. Any other value gives a new instance that holds the fields
            // read from the Parcel.
            if (parcel.readInt() == 0) {
                return null
            }
            val item = ItemGrammarTypeByCategories()
            // Reads the fields after the marker, in the order writeToParcel wrote them. A null
            // string read back becomes "".
            item.categoriesTypeNumber = parcel.readInt()
            item.grammarTypeId = parcel.readString() ?: ""
            item.categoriesTypeName = parcel.readString() ?: ""
            item.urlLearnTheory = parcel.readString() ?: ""
            return item
        }

        override fun newArray(size: Int): Array<ItemGrammarTypeByCategories?> {
            return arrayOfNulls(size)
        }
    }

    fun isSelected(): Boolean {
        return selected
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
    }
}

package com.project.ui.screens.exam.home.view.grammar.sum.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ItemGrammarTypeByCategories() : Parcelable {

    @SerializedName("categoriesTypeNumber")
    var categoriesTypeNumber: Int = 0
        private set
    @SerializedName("grammarTypeId")
    val grammarTypeId: String = ""
    @SerializedName("categoriesTypeName")
    val categoriesTypeName: String = ""
    @SerializedName("urlLearnTheory")
    val urlLearnTheory: String = ""
    private var selected: Boolean = false

    /**
     * Writes only the marker 1, so no field and no selected flag travel through a Parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemGrammarTypeByCategories> {
        override fun createFromParcel(parcel: Parcel): ItemGrammarTypeByCategories? {
            // A 0 marker yields null. Any other value gives a new instance that holds only default
            // values.
            if (parcel.readInt() == 0) {
                return null
            }
            return ItemGrammarTypeByCategories()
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

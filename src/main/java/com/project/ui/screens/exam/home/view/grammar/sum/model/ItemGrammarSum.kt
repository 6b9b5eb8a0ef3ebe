/*
 * Holds a category number and name that Gson fills from the annotated JSON keys, carried between
 * Android components as a Parcelable. The setters are private, so values change only through
 * deserialization or the Parcel constructor.
 */
package com.project.ui.screens.exam.home.view.grammar.sum.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ItemGrammarSum() : Parcelable {

    @SerializedName("categoriesNumber")
    var categoriesNumber: Int = 0
        private set
    @SerializedName("categoriesName")
    var categoriesName: String = ""
        private set

    /**
     * Reads the fields in the same order writeToParcel writes them, integer first. Changing one
     * order without the other would mix up the values.
     */
    constructor(parcel: Parcel) : this() {
        categoriesNumber = parcel.readInt()
        categoriesName = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(categoriesNumber)
        parcel.writeString(categoriesName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ItemGrammarSum> {
        override fun createFromParcel(parcel: Parcel): ItemGrammarSum {
            return ItemGrammarSum(parcel)
        }

        override fun newArray(size: Int): Array<ItemGrammarSum?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Parcels a vocabulary entry as three strings, vocabulary, spelling and means, which CREATOR reads
 * back in the same order.
 */
package com.project.ui.screens.detail_user.model

import android.os.Parcel
import android.os.Parcelable

class ItemVocabulary constructor(
	val vocabulary: String = "",
	val spelling: String = "",
	val means: String = "") : Parcelable {


	override fun writeToParcel(dest: Parcel, flags: Int) {
		with(dest) {
			writeString(vocabulary)
			writeString(spelling)
			writeString(means)
		}
	}

	override fun describeContents(): Int = 0

	companion object CREATOR : Parcelable.Creator<ItemVocabulary> {
		override fun newArray(size: Int): Array<ItemVocabulary?> {
			return arrayOfNulls(size)
		}

		/**
		 * All three fields are strings, so swapping two reads would mix up fields without any
		 * error; a null string throws at !!.
		 */
		override fun createFromParcel(source: Parcel): ItemVocabulary
		{
			return ItemVocabulary(
				source.readString()!!,
				source.readString()!!,
				source.readString()!!)
		}
	}


}

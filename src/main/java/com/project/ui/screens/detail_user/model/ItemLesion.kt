/*
 * Carries four lesion text fields through an Android Parcel; writeToParcel writes them in
 * declaration order and CREATOR rebuilds the object by reading them back in that order.
 */
package com.project.ui.screens.detail_user.model

import android.os.Parcel
import android.os.Parcelable

class ItemLesion constructor(
	val lesionName: String = "",
	val learnNumber: String = "",
	val learnTrue: String = "",
	val learnFalse: String = ""): Parcelable
{
	override fun writeToParcel(dest: Parcel, flags: Int) {
		with(dest) {
			writeString(lesionName)
			writeString(learnNumber)
			writeString(learnTrue)
			writeString(learnFalse)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ItemLesion> {
		override fun newArray(size: Int): Array<ItemLesion?> = arrayOfNulls(size)

		/**
		 * The reads must match the write order exactly, and a null string in the parcel fails the
		 * !! check and throws.
		 */
		override fun createFromParcel(source: Parcel): ItemLesion {
			return ItemLesion(
				source.readString()!!,
				source.readString()!!,
				source.readString()!!,
				source.readString()!!)
		}
	}
}

/*
 * Carries a skill name and an integer level through a Parcel.
 */
package com.project.ui.screens.detail_user.model

import android.os.Parcel
import android.os.Parcelable

class ItemLevelSkill constructor(val nameSkill: String,
								 val level: Int): Parcelable
{
	override fun writeToParcel(dest: Parcel, flags: Int) {
		with(dest) {
			writeString(nameSkill)
			writeInt(level)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ItemLevelSkill> {
		override fun newArray(size: Int): Array<ItemLevelSkill?> = arrayOfNulls(size)

		/**
		 * The reads must follow the write order, a string and then an int, or the level comes from
		 * the wrong bytes; a null name throws at !!.
		 */
		override fun createFromParcel(source: Parcel): ItemLevelSkill {
			return ItemLevelSkill(
				source.readString()!!,
				source.readInt())
		}
	}
}

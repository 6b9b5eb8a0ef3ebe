/*
 * Carries a region's id and name, filled by Gson from the JSON fields of the same names, and is
 * Parcelable so it can travel in bundles. writeToParcel writes the id, then the name.
 */
package com.project.ui.screens.authen.region.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Region(@SerializedName("regionId")
                  val regionId: String,
                  @SerializedName("regionName")
                  val regionName: String) : Parcelable {
  /**
   * Reads the two strings back in the order writeToParcel wrote them, so the two must stay
   * matched.
   */
  constructor(parcel: Parcel) : this(
          parcel.readString(),
          parcel.readString()) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(regionId)
    parcel.writeString(regionName)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Region> {
    override fun createFromParcel(parcel: Parcel): Region {
      return Region(parcel)
    }

    override fun newArray(size: Int): Array<Region?> {
      return arrayOfNulls(size)
    }
  }
}

/*
 * Holds one friend-request entry, filled from JSON through Gson's SerializedName keys and passed
 * between screens as a Parcelable. writeToParcel and CREATOR.createFromParcel must keep the same
 * field order, because a Parcel is read back in sequence by type, with no field names.
 */
package com.project.ui.screens.notification.view.getfriend.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ItemNotifyAddFriend(
    @SerializedName("avatarPath")  val avatarUrl: String,
    @SerializedName("userName")  val name: String,
    @SerializedName("level")  val level: Int,
    @SerializedName("userId")  val userId: String,
    @SerializedName("regionName")  var regionName: String,
    @SerializedName("schoolName")  var schoolName: String,
    @SerializedName("userClass")  var userClass: String,
    @SerializedName("learnDay")  var learnDay: Int,
    @SerializedName("winTimes")  var winTimes: Int,
    @SerializedName("requestTime")  val requestTime: Long) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  /**
   * Writes the ten fields in constructor order. Adding or reordering a field means changing
   * createFromParcel to match, or every later field reads a shifted value.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(avatarUrl)
    parcel.writeString(name)
    parcel.writeInt(level)
    parcel.writeString(userId)
    parcel.writeString(regionName)
    parcel.writeString(schoolName)
    parcel.writeString(userClass)
    parcel.writeInt(learnDay)
    parcel.writeInt(winTimes)
    parcel.writeLong(requestTime)
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<ItemNotifyAddFriend> = object : Parcelable.Creator<ItemNotifyAddFriend> {
      override fun createFromParcel(parcel: Parcel): ItemNotifyAddFriend {
        return ItemNotifyAddFriend(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong())
      }

      override fun newArray(size: Int): Array<ItemNotifyAddFriend?> {
        return arrayOfNulls(size)
      }
    }
  }
}

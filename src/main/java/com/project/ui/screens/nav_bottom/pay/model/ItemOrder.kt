/*
 * Carries an order's payment type and the buyer's contact and delivery fields. Gson's
 * SerializedName maps each field to a JSON key, and the class is Parcelable so it can be passed
 * between Android components. writeToParcel and CREATOR.createFromParcel must handle the fields in
 * the same order, because a Parcel is read back in sequence with no field names.
 */
package com.project.ui.screens.nav_bottom.pay.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ItemOrder(
    @SerializedName("payType")
    var paymentType: Int? = 1,

    @SerializedName("fullName")
    var fullName:String? = "",

    @SerializedName("phoneNumber")
    var phoneNumber:String? = "",

    @SerializedName("city")
    var city:String? = "",

    @SerializedName("district")
    var district:String? = "",

    @SerializedName("village")
    var village:String? = "",

    @SerializedName("address")
    var address:String? = "",


    @SerializedName("note")
    var note:String? = ""
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the optional Int as a marker plus a value, then the seven strings in constructor
     * order; writeString accepts null, so null strings come back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // presence flag first, then the value when set
        val type = paymentType
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeInt(type)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(fullName)
        parcel.writeString(phoneNumber)
        parcel.writeString(city)
        parcel.writeString(district)
        parcel.writeString(village)
        parcel.writeString(address)
        parcel.writeString(note)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ItemOrder> {
            override fun createFromParcel(parcel: Parcel): ItemOrder {
                // Reads the marker written first. If paymentType was 3, the parcel holds 1 then 3,
                // and this returns 3. If it was null, the parcel holds only 0, the second readInt
                // is skipped, and the result is null rather than the constructor default of 1.
                val paymentType = parcel.readInt()
                return ItemOrder(
                    paymentType = if (paymentType != 0) parcel.readInt() else null,
                    fullName = parcel.readString(),
                    phoneNumber = parcel.readString(),
                    city = parcel.readString(),
                    district = parcel.readString(),
                    village = parcel.readString(),
                    address = parcel.readString(),
                    note = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ItemOrder?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/*
 * Holds one feedback entry: its text, two nullable boolean flags and an image path. Gson fills it
 * from the JSON keys in the annotations, and Android can pass it through a Parcel. writeToParcel
 * and CREATOR.createFromParcel must use the same field order: string, flagged boolean, flagged
 * boolean, string.
 */
package com.project.ui.screens.home.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Feedback(
        @SerializedName("content")
        var content: String? = "",

        @SerializedName("isUseError")
        var useError: Boolean? = false,

        @SerializedName("isComment")
        var comment: Boolean? = false,

        @SerializedName("imagePath")
        var imagePath: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)
        // A null boolean is written as a single 0, and a non-null one as 1 followed by 1 or 0. For
        // example, useError = true writes 1, 1 and useError = null writes 0.
        if (useError != null) {
            parcel.writeInt(1)
            parcel.writeInt((if (useError!!) 1 else 0))
        } else {
            parcel.writeInt(0)
        }

        if (comment != null) {
            parcel.writeInt(1)
            parcel.writeInt((if (comment!!) 1 else 0))
        } else {
            parcel.writeInt(0)
        }
        // The image path goes last because the reader takes it after both booleans, so reordering
        // these writes breaks the round trip.
        parcel.writeString(imagePath)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Feedback> {
        override fun createFromParcel(parcel: Parcel): Feedback {
            // Each nullable boolean is preceded by a flag telling whether a value follows
            return Feedback(parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<Feedback?> {
            return arrayOfNulls(size)
        }
    }


}

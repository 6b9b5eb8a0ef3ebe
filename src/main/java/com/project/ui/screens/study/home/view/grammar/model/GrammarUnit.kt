/*
 * Holds one lesson's data, filled from JSON through Gson's SerializedName keys and passed between
 * screens as a Parcelable. Because there is a no-argument constructor, fields missing from the
 * JSON keep their defaults: empty strings and 0. The Parcel constructor and writeToParcel form a
 * pair that must list the fields in the same order. CREATOR rebuilds instances from a Parcel.
 */
package com.project.ui.screens.study.home.view.grammar.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class GrammarUnit() : Parcelable {

    @SerializedName("lessonId")
    var lessonId = ""

    @SerializedName("unitId")
    var unitId = ""

    @SerializedName("unitName")
    var unitName = ""

    @SerializedName("lessonImageDescription")
    var lessonImageDescription = ""

    @SerializedName("lessonName")
    var lessonName = ""

    @SerializedName("lessonDescription")
    var lessonDescription = ""

    @SerializedName("lessonTitle")
    var lessonTitle = ""

    @SerializedName("lessonRate")
    var lessonRate = 0

    @SerializedName("userMark")
    var userMark = 0

    /**
     * Reads fields back in write order. A null string read from the parcel becomes an empty
     * string, so every string property stays non-null.
     */
    constructor(parcel: Parcel) : this() {
        lessonImageDescription = parcel.readString() ?: ""
        lessonName = parcel.readString() ?: ""
        lessonDescription = parcel.readString() ?: ""
        lessonRate = parcel.readInt()
        userMark = parcel.readInt()
        lessonId = parcel.readString() ?: ""
        unitId = parcel.readString() ?: ""
        unitName = parcel.readString() ?: ""
        lessonTitle = parcel.readString() ?: ""
    }

    /**
     * Write order must match the read order in the Parcel constructor: three strings, two
     * ints, then four strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lessonImageDescription)
        parcel.writeString(lessonName)
        parcel.writeString(lessonDescription)
        parcel.writeInt(lessonRate)
        parcel.writeInt(userMark)
        parcel.writeString(lessonId)
        parcel.writeString(unitId)
        parcel.writeString(unitName)
        parcel.writeString(lessonTitle)
    }

    override fun describeContents(): Int {
        // Returns 0 because none of the fields is a special object such as a file descriptor.
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up a static field with that name to
     * recreate Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<GrammarUnit> {
        override fun createFromParcel(parcel: Parcel): GrammarUnit {
            return GrammarUnit(parcel)
        }

        override fun newArray(size: Int): Array<GrammarUnit?> {
            return arrayOfNulls(size)
        }
    }
}

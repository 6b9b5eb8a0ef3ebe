/*
 * Holds one progress point, a day value and a mark, which Gson fills by these JSON keys and which
 * can travel in Android Parcels.
 */
package com.project.statistic.developmentprogress

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
class ItemProgress(
        @SerializedName("day")
        val day: Long = 0,
        @SerializedName("mark")
        var mark: Float = 0f
) : Parcelable

/*
 * Pairs a Long start time with a Long end time under matching JSON keys.
 */
package com.project.model

import com.google.gson.annotations.SerializedName

class TimeRange(@SerializedName("startTime") private val startTime: Long,
                @SerializedName("endTime") private val endTime: Long)

/*
 * Holds an arena id with start and end times as Long values. Each private property maps to the
 * JSON key of the same name through Gson's SerializedName.
 */
package com.project.model

import com.google.gson.annotations.SerializedName

class ArenaTimeSlot(@SerializedName("arenaId") private val arenaId: String,
                    @SerializedName("startTime") private val startTime: Long,
                    @SerializedName("endTime") private val endTime: Long)

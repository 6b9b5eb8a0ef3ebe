/*
 * Holds a lesson id with Long start and end times and an integer type. Each is mapped to the JSON
 * key of the same name.
 */
package com.project.model

import com.google.gson.annotations.SerializedName

class LessonTimeRecord(@SerializedName("lessonId") private val lessonId: String,
                       @SerializedName("startTime") private val startTime: Long,
                       @SerializedName("endTime") private val endTime: Long,
                       @SerializedName("type") private val type: Int)

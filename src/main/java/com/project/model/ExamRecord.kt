/*
 * Holds an exam timing entry with lesson and exam ids, Long start and end times and an integer
 * type. Each property is bound to a fixed JSON key by SerializedName, so renaming a property
 * leaves the JSON unchanged.
 */
package com.project.model

import com.google.gson.annotations.SerializedName

class ExamRecord(@SerializedName("lessonId") private val lessonId: String,
                 @SerializedName("examId") private val examId: String,
                 @SerializedName("startTime") private val startTime: Long,
                 @SerializedName("endTime") private val endTime: Long,
                 @SerializedName("type") private val type: Int)

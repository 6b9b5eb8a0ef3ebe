/*
 * Holds an exam group read by Gson, each property under the JSON key of the same name, with 0,
 * false and empty-string defaults.
 */
package com.project.ui.screens.exam.home.view.exampage.model

import com.google.gson.annotations.SerializedName

class ExamGroup(
        @SerializedName("numberOfQuestion")
        var numberOfQuestion: Int = 0,
        @SerializedName("mark")
        var mark: Int = 0,
        @SerializedName("isJoined")
        var isJoined: Boolean = false,
        @SerializedName("examId")
        val examId: String = "",
        @SerializedName("examGroupId")
        val examGroupId: String = "",
        @SerializedName("examName")
        val examName: String = ""
)

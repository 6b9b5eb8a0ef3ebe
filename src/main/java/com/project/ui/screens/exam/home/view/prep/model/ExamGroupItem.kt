package com.project.ui.screens.exam.home.view.prep.model

import com.google.gson.annotations.SerializedName

/**
 * One exam group of a level and type (ums/v1/exam/exam-group); examGroupId opens its exams.
 */
class ExamGroupItem(
        @SerializedName("examGroupId")
        val examGroupId: String = "",
        @SerializedName("examName")
        val examName: String = "",
        @SerializedName("numberOfQuestion")
        val numberOfQuestion: Int = 0
)

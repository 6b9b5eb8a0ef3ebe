/*
 * Gson-mapped record of one prep lesson holding its id, name and exam type name, each defaulting
 * to empty.
 */
package com.project.ui.screens.exam.preprep.model

import com.google.gson.annotations.SerializedName

class PrepLesson {

    @SerializedName("prepLessonId")
    var prepLessonId = ""
    @SerializedName("prepLessonName")
    private var prepLessonName = ""
    @SerializedName("prepExamTypeName")
    var prepExamTypeName = ""

}

/*
 * Callbacks through which the presenter hands lessons, question data and the screen title to the
 * view.
 */
package com.project.ui.screens.exam.preprep.view

import com.project.models.PrepExamData
import com.project.ui.screens.exam.preprep.model.PrepLesson

interface PrepView {

    fun showLessons(list: ArrayList<PrepLesson>, examType: Int)

    fun showExamData(examData: PrepExamData, type: Int)

    fun setTitle(pos: Int, name: String)
}

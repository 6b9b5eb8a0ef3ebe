/*
 * Calls through which the exam page is driven: opening the time, level and level description
 * dialogs, switching the list between groups and a group's exams, moving to courses or an exam,
 * and updating the header labels.
 */
package com.project.ui.screens.exam.home.view.exampage.view

import com.project.ui.screens.exam.home.view.exampage.model.ExamGroup
import com.project.ui.screens.exam.home.view.exampage.model.ItemExam
import com.project.ui.screens.exam.home.view.prep.model.ExamGroupItem
import com.project.ui.screens.exam.home.view.prep.model.ItemExamLevel

interface ExamPageView {
    fun showExamDialog(position: Int, data: ArrayList<ItemExam>)
    fun showLevelDialog(position: Int, data: ArrayList<ItemExamLevel>)
    fun showGroupExams(listGroupExam: ArrayList<ExamGroupItem>)
    fun showTypeExams(typeExam: ArrayList<ExamGroup>)
    fun openCourseList()
    fun openExamDetail(idExam: String)
    fun setExamTime(examTypeName: String, examTime: Int)
    fun setExamLevel(levelName: String)
    fun showLevelDescription()
}

/*
 * Declares the actions an exam page screen can ask of its presenter: loading exams, levels,
 * dialogs, detail navigation and handling dialog results.
 */
package com.project.ui.screens.exam.home.view.exampage.presenter

import android.content.Intent

interface ExamPagePresenter {
    fun loadExamsByGroup(idGroup:String)
    fun loadExamLevels()
    fun openExamDetail(idExam: String)
    fun showExamDialog()
    fun showLevelDialog()
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}

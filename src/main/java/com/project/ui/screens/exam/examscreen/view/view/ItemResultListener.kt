/*
 * Contract through which ExamPagerFragment receives an ItemResultExam to store.
 */
package com.project.ui.screens.exam.examscreen.view.view

import com.project.ui.screens.exam.examscreen.view.Model.ItemResultExam

interface ItemResultListener {
    fun setItemResult(item: ItemResultExam)
}

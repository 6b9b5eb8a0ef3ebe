/*
 * Callback through which GrammarPresenter hands loaded grammar to the lesson list.
 */
package com.project.ui.screens.exam.home.view.grammar.sum.view

import com.project.models.GrammarData

interface PrepLessonView {
    fun showListData(listData: GrammarData, position: Int)
}

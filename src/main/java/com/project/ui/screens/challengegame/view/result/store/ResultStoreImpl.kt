/*
 * Keeps the exam and grammar result lists in memory. It holds the caller's ArrayList references
 * rather than copies, so later changes made by the caller show through the getters.
 */
package com.project.ui.screens.challengegame.view.result.store

import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview
import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.project.ui.screens.challengegame.view.result.view.ResultView

class ResultStoreImpl(
        private val view: ResultView
) : ResultStore {
    private lateinit var listData: ArrayList<ItemDataExam>
    private lateinit var listDataGrammar: ArrayList<DataGrammarReview>

    override fun setListData(listData: ArrayList<ItemDataExam>) {
        this.listData = listData
    }

    /**
     * Throws UninitializedPropertyAccessException if called before setListData; getListDataGrammar
     * likewise needs setListDataGrammar to be called first.
     */
    override fun getListData(): ArrayList<ItemDataExam> = listData

    override fun setListDataGrammar(listDataGrammar: ArrayList<DataGrammarReview>) {
        this.listDataGrammar = listDataGrammar
    }

    override fun getListDataGrammar(): ArrayList<DataGrammarReview> = listDataGrammar
}

/*
 * Contract for a store holding two result lists, exam items and grammar reviews. Each list is
 * written through a setter and read back through the matching getter.
 */
package com.project.ui.screens.challengegame.view.result.store

import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview
import com.project.ui.screens.challengegame.view.result.model.ItemDataExam

interface ResultStore {
    fun setListData(listData: ArrayList<ItemDataExam>)
    fun getListData(): ArrayList<ItemDataExam>
    fun setListDataGrammar(listDataGrammar: ArrayList<DataGrammarReview>)
    fun getListDataGrammar(): ArrayList<DataGrammarReview>
}

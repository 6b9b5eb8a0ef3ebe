package com.project.ui.screens.challengegame.view.result.store

import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview
import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.project.ui.screens.challengegame.view.result.view.ResultView

class ResultStoreImpl(
        private val view: ResultView
) : ResultStore {
    /**
     * Both lists are lateinit, so reading either before assignment throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var listData: ArrayList<ItemDataExam>
    override lateinit var listDataGrammar: ArrayList<DataGrammarReview>
}

package com.project.ui.screens.study.sortword.model

import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview
import com.project.ui.screens.study.learning.models.QuestionSortWord

/**
 * Grammar review item holding a sort-word question and its word tiles; entries may be null.
 */
class ItemSortWordGrammarReview(question: QuestionSortWord, val listData: ArrayList<Word?>) : DataGrammarReview(question)

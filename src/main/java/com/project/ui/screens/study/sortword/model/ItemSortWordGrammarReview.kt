package com.project.ui.screens.study.sortword.model

import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview
import com.project.ui.screens.study.learning.models.QuestionSortWord

/**
 * Grammar review item holding a sort-word question and its word tiles.
 */
class ItemSortWordGrammarReview(question: QuestionSortWord, val words: ArrayList<Word>) : DataGrammarReview(question)

/*
 * Wraps an ItemGrammar456 as a DataGrammarReview, adding the given answer and the list of
 * candidate answers.
 */
package com.project.ui.screens.study.complete_sentences.model

import com.project.models.ItemGrammar456
import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview

class ItemCompleteSentenceGrammar(val data: ItemGrammar456, val yourAnswer: String, val listAnswer: ArrayList<String>) : DataGrammarReview(data)

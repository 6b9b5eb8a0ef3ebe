/*
 * Wraps a classify-words question together with a map from Int keys to WordAnswer2 lists, passing
 * the question to DataGrammarReview.
 */
package com.project.ui.screens.study.classify_word.views

import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview
import com.project.ui.screens.study.learning.models.QuestionClassifyWords

class ItemClassifyWordRandomGrammar(val item: QuestionClassifyWords, val answers: HashMap<Int, ArrayList<WordAnswer2>>, indexHandle: Int = 0) : DataGrammarReview(item)

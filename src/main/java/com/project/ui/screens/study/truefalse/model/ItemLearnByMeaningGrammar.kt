package com.project.ui.screens.study.truefalse.model

import com.project.models.ItemGrammarTrueFalse
import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview
import com.project.ui.screens.study.learning.models.Question

/**
 * The cast throws ClassCastException unless the given item is also a Question.
 */
class ItemLearnByMeaningGrammar(question: ItemGrammarTrueFalse,
                                val startIndex: Int,
                                val endIndex: Int
) : DataGrammarReview(question as Question)

/*
 * Grammar review item for a true/false question that also keeps the chosen answer and the correct
 * answer as numbers.
 */
package com.project.ui.screens.study.truefalse.model

import com.project.models.ItemGrammarTrueFalse
import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview

class ItemLearnByMeaningGrammar(question: ItemGrammarTrueFalse,
                                val choice: Int,
                                val correctChoice: Int
) : DataGrammarReview(question)

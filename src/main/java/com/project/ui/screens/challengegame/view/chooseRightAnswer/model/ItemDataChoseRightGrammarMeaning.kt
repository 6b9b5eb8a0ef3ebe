/*
 * A DataGrammarReview subclass with only a protected, argument-less constructor.
 */
package com.project.ui.screens.challengegame.view.chooseRightAnswer.model

import com.project.ui.screens.study.learning.models.Question

class ItemDataChoseRightGrammarMeaning protected constructor() : DataGrammarReview(null as Question, false)

/*
 * Pairs a GrammarChooseArrangeSentences with two string lists and passes that data to
 * DataGrammarReview, so it can be used wherever the base type is expected.
 */
package com.project.ui.screens.study.arrange_sentences.model

import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview
import com.project.ui.screens.study.learning.models.GrammarChooseArrangeSentences

import java.util.ArrayList

class ItemArrangeSentencesGrammar(
    val data: GrammarChooseArrangeSentences,
    val firstList: ArrayList<String>,
    val secondList: ArrayList<String>
) : DataGrammarReview(data)

package com.project.ui.screens.study.learning.view.type_learn_2.view.model

import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.project.ui.screens.study.learning.models.QuestionWord

/**
 * Pairs a QuestionWord with a url; ItemDataExam receives the same questionWord.
 */
class ItemLearnByMeaning(val questionWord: QuestionWord, val url: String, private val index: Int) : ItemDataExam(questionWord) {
}

package com.project.ui.screens.challengegame.view.result.model

import com.project.ui.screens.study.learning.models.QuestionWord

/**
 * data is passed up as the question, and isChecked starts false.
 */
class ItemDataChoseRightWordMeaning(
        val data: QuestionWord,
        val listQuestion: ArrayList<String>,
        val yourAnswer: String
) : ItemDataExam(data)

package com.project.ui.screens.challengegame.view.result.model

import com.project.ui.screens.study.learning.models.QuestionWord

/**
 * data is passed up as the question, and isChecked defaults to false.
 */
class ItemDataPickWord(
        val data: QuestionWord,
        val listData: ArrayList<String>,
        val yourAnswer: String
) : ItemDataExam(data)

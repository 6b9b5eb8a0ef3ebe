/*
 * Pairs a word question, passed to ItemDataExam, with the answer choices shown for it.
 */
package com.project.ui.screens.study.answerthequestion.model

import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.project.ui.screens.study.learning.models.QuestionWord

class ItemAnswerTheQuestion(question: QuestionWord, val listData: ArrayList<AnswerChoice>):
        ItemDataExam(question)

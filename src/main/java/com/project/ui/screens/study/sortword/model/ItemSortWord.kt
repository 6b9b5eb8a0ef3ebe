package com.project.ui.screens.study.sortword.model

import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.project.ui.screens.study.learning.models.QuestionLearn

/**
 * Exam result item holding a learning question and its word tiles.
 */
class ItemSortWord(question: QuestionLearn, val words: ArrayList<Word>) : ItemDataExam(question)

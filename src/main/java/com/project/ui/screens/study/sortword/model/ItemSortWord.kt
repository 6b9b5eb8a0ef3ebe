package com.project.ui.screens.study.sortword.model

import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.project.ui.screens.study.learning.models.QuestionLearn

/**
 * Exam result item holding a learning question and its word tiles; entries may be null.
 */
class ItemSortWord(question: QuestionLearn, val listData: ArrayList<Word?>) : ItemDataExam(question)

/*
 * Pairs a vocabulary question, passed to ItemDataExam, with its list of choice strings and the
 * answer that was given.
 */
package com.project.ui.screens.study.missingwordsingle.rectangle.model

import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.project.ui.screens.study.learning.models.QuestionWord

class ItemSelectMissingWordRectangleVocabulary(data: QuestionWord, val listData: ArrayList<String>, val yourAnswer: String) : ItemDataExam(data)

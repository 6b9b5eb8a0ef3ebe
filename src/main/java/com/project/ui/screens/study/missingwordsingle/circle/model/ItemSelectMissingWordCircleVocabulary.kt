/*
 * A vocabulary review item that passes its QuestionWord up to ItemDataExam and keeps listData and
 * yourAnswer beside it.
 */
package com.project.ui.screens.study.missingwordsingle.circle.model

import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.project.ui.screens.study.learning.models.QuestionWord

class ItemSelectMissingWordCircleVocabulary(
    val data: QuestionWord,
    val listData: ArrayList<String>,
    val yourAnswer: String
) : ItemDataExam(data)

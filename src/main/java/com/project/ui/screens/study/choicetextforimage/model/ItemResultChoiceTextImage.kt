package com.project.ui.screens.study.choicetextforimage.model

import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.project.ui.screens.study.learning.models.QuestionWords

/**
 * Adds no members to ItemDataExam; only its type differs.
 */
class ItemResultChoiceTextImage(question: QuestionWords) : ItemDataExam(question)

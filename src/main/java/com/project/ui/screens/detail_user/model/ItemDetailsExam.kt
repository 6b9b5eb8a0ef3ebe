package com.project.ui.screens.detail_user.model

/**
 * One row of a day's exam results, built from a "general" row of Tdpt_dt06Response: the exam's
 * title, its group, its type, its level and the score reached.
 */
class ItemDetailsExam(
    val title: String,
    val groupExam: String,
    val typeExam: String,
    val level: String,
    val score: Int
)

/*
 * Pairs an arena question with its answer choices and passes that same question up as the review
 * question.
 */
package com.project.ui.screens.arena.home.view.maingame.model

import com.project.chat.msg.ItemQuestionArena
import com.project.ui.screens.study.answerthequestion.model.AnswerChoice

class ItemDataReviewArena(val itemReview: ItemQuestionArena, val listAnswer: ArrayList<AnswerChoice>) :
        DataArenaReview(itemReview)

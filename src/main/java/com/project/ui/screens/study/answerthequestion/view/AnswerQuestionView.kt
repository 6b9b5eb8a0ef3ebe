/*
 * What a question screen must show: the choices with the answering flag, title, question and
 * correct or wrong review.
 */
package com.project.ui.screens.study.answerthequestion.view

import com.project.ui.screens.study.answerthequestion.model.AnswerChoice

interface AnswerQuestionView{
    fun showListData(dataSet: ArrayList<AnswerChoice>, answerable: Boolean)
    fun showTitle(title: String)
    fun showQuestion(question: String)
    fun showCorrectReview()
    fun showWrongReview()
}

package com.project.ui.screens.exam.fillmissingwordsprep

/**
 * Implemented by ExamPageContract, the prep exam screen. Its question pages
 * (SentenceQuestionPageFragment) call onAnswersChanged when the user picks an answer, so the
 * screen can let the user check it.
 */
interface ExamPagePresenter {
    fun onAnswersChanged()
}

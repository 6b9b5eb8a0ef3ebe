package com.project.ui.screens.exam.fillmissingwordsprep

/**
 * Implemented by FillMissingWordsPrepFragment, the prep exam screen. Its question pages
 * (SentenceQuestionPageFragment) call onAnswersChanged when the user picks an answer, so the
 * screen can let the user check it.
 */
interface OnAnswersChangedListener {
    fun onAnswersChanged()
}

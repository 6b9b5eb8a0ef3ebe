package com.project.ui.screens.prechallenge.presenter

/**
 * getLessonId supplies the lesson id passed to ChallengeGameFragment.
 */
interface PreChallengePresenter {
    fun loadChallenge(unitId: String, challengeType: Int)
    fun isLoaded(): Boolean
    fun deliverLessons()
    fun getLessonId(): String
}

package com.project.ui.screens.prechallenge.presenter

/**
 * getUnitId supplies the unit id passed to ChallengeGameFragment.
 */
interface PreChallengePresenter {
    fun loadChallenge(unitId: String, challengeType: Int)
    fun isPlaying(): Boolean
    fun togglePlayback()
    fun getUnitId(): String
}

package com.project.ui.screens.challenge.view.game.view

import com.project.ui.screens.study.home.model.ItemUnit

/*******************************************************************************
 * Filename:	ChallengeGameView
 * ---------------------------------------------------------------------------
 * interface view class for the challenge game screen
 *******************************************************************************/
interface ChallengeGameView {
    /**
     * Display the list of units
     */
    fun showUnits(listData: ArrayList<ItemUnit>)

    /**
     * Called from the unit request's first callback, so the loading placeholder can go away
     * without any units.
     */
    fun hideShimmer()
}

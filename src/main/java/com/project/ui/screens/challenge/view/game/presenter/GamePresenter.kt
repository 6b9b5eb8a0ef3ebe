package com.project.ui.screens.challenge.view.game.presenter

import com.base.api.Api

/*******************************************************************************
 * Filename:	GamePresenter
 * ---------------------------------------------------------------------------
 * interface presenter class for the challenge game screen
 *******************************************************************************/
interface GamePresenter {

    /**
     * Load a list of Unit
     *
     * @param api      API used to request the units
     */
    fun loadUnits(api: Api?)
}

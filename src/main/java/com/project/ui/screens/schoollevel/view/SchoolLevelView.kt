package com.project.ui.screens.schoollevel.view

import com.project.ui.Payload

/**
 * Calls come from the presenter only while it holds this view.
 */
interface SchoolLevelView : Payload {
    /**
     * Open schoolgrader screen
     */
    fun openChooseGrader()

    /**
     * Set level to check
     *
     * @param level to check
     */
    fun setLevelChecked(level:Int, checked: Boolean)

    /**
     * Show continue button
     *
     */
    fun showContinueButton()

    /**
     * Hide continue button
     *
     */
    fun hideContinueButton()
}

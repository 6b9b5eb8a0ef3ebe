/*
 * Keeps the chosen school level and pushes it to whichever view is attached. handleMessage
 * attaches the view and reset detaches it; every view call is null-safe, so calls made after reset
 * change only the stored level. selectLevel checks one of four levels and shows or hides continue,
 * and onContinueClicked saves the level.
 */
package com.project.ui.screens.schoollevel.presenter

import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.schoollevel.view.SchoolLevelView

internal class SchoolLevelPresenterImpl : SchoolLevelPresenter {

    /**
     * Index from 0 to 3, or -1 for none; refreshSelection replays it so a recreated view shows the
     * same choice.
     */
    private var selectedLevel = -1
    private var view: SchoolLevelView? = null

    override fun handleMessage(payload: SchoolLevelView) {
        this.view = payload
    }

    override fun reset() {
        this.view = null
    }

    override fun refreshSelection() {
        selectLevel(selectedLevel)
    }

    override fun selectLevel(level: Int) {
        selectedLevel = level

        // update level states
        for (i in 0 until 4) {
            view?.setLevelChecked(i, i == level)
        }

        // disable/enable continue button when user choose a level
        if (-1 != level) {
            view?.showContinueButton()
        } else {
            view?.hideContinueButton()
        }
    }

    override fun onContinueClicked() {
        val session = UserPreferences.getInstance()

        // store the selected level, counted from 1
        session.schoolLevel = selectedLevel + 1
        // For example, index 2 is saved as level 3 before the next screen opens.
        view?.openChooseGrader()
    }
}

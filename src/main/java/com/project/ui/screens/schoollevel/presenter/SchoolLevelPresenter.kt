package com.project.ui.screens.schoollevel.presenter

import com.project.ui.Handler2
import com.project.ui.screens.schoollevel.view.SchoolLevelView

/**
 * Attached through handleMessage, detached by reset; levels are indexes from 0.
 */
internal interface SchoolLevelPresenter : Handler2<SchoolLevelView> {

    /**
     * Select level has position
     *
     * @param level has selected
     */
    fun selectLevel(level: Int)

    /**
     * Select last selected level
     */
    fun refreshSelection()

    /**
     * Continue click listener
     */
    fun onContinueClicked()
}

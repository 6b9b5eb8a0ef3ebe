/*
 * The presenter gives the loaded units to the screen through this view contract.
 */
package com.project.ui.screens.study.home.view

import com.project.ui.Payload
import com.project.ui.screens.study.home.model.ItemUnit

interface StudyHomeView : Payload {
    fun showUnits(units: ArrayList<ItemUnit>)
}

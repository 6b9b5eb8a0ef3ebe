/*
 * Callbacks through which the presenter delivers a mission batch and ends refreshing.
 */
package com.project.ui.screens.mission.view.tearcher.view

import com.project.ui.screens.mission.model.ItemTearcherMission

interface MissionView {
    fun showMissions(listData: ArrayList<ItemTearcherMission>, refresh: Boolean)
    fun hideRefreshing()
}

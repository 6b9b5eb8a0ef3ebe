/*
 * Builds a batch of ten hard-coded missions on each call and hands it to the MissionView. A
 * loading flag is held around the work, and callers read it to avoid starting overlapping loads.
 */
package com.project.ui.screens.mission.view.tearcher.presenter

import com.base.api.Api
import com.project.ui.screens.mission.model.ItemTearcherMission
import com.project.ui.screens.mission.view.tearcher.view.MissionView

class TeacherMissionPresenter(private val api: Api?,
                              private val view: MissionView) {
    private var loading: Boolean = false
    private var page: Int = 0
    private lateinit var missions: ArrayList<ItemTearcherMission>
    fun isLoading() = loading
    fun loadMissions(refresh: Boolean) {
        if (refresh) this.page = 0
        loading = true
        // A fresh list is made on every call, so a list the adapter kept from an earlier refresh
        // is not refilled here.
        missions = ArrayList()
        for (index in 1..10) {
            val itemTearcherMission = ItemTearcherMission().apply {
                this.title = "" + index
                this.description = "Lession $index: Thì hiện tại đơn"
                this.dueDate = " ${index} h :00 ngày $index /01/2019"
                this.status = "Hoàn $index"
                this.startDate = "10"
                this.endDate = "5 điểm"
            }
            missions.add(itemTearcherMission)
        }
        // refresh tells the view to replace rather than append, and hideRefreshing then stops the
        // pull indicator.
        view.showMissions(missions, refresh)
        view.hideRefreshing()
        loading = false
    }
}

/*
 * Callbacks the presenter uses to show loaded tasks and stop the refresh indicator.
 */
package com.project.ui.screens.mission.view.dailytasks.view

import com.project.ui.screens.mission.model.ItemDailyTask

interface DailyTasksView {

    fun showTasks(listData: ArrayList<ItemDailyTask>, isRefresh: Boolean)
    fun hideRefresh()

}

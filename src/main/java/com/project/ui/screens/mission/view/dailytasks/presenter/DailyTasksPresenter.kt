/*
 * Requests daily tasks one page at a time and passes each page to the view, numbering calls so
 * that only the newest call's reply is shown.
 */
package com.project.ui.screens.mission.view.dailytasks.presenter

import android.util.Log
import com.base.api.Api
import com.project.ui.LessonCatalog
import com.project.ui.screens.mission.model.ItemDailyTask
import com.project.ui.screens.mission.view.dailytasks.view.DailyTasksView

class DailyTasksPresenter(private val api: Api?, val view: DailyTasksView) {

    private var page = 0
    private var requestId = 0
    private lateinit var listData: ArrayList<ItemDailyTask>

    var isLoading = false


    fun loadTasks(refresh: Boolean) {
        if (refresh) page = 0
        isLoading = true
        // A reply whose id no longer matches requestId came from a superseded call and is ignored.
        val id = ++requestId
        listData = ArrayList()
        api?.mission("", page, LessonCatalog.defaultLimit,
                fail@{ req, e ->
                    e.printStackTrace()
                    Log.e(req, e.toString())
                    if (id != requestId) return@fail
                    view.hideRefresh()
                    isLoading = false
                },
                ok@{ _, res ->
                    if (id != requestId) return@ok
                    res.data?.let { listData.addAll(it) }
                    // Advanced only on success, so after a failure the next call asks for the same
                    // page again.
                    page += 1
                    view.showTasks(listData, refresh)
                    view.hideRefresh()
                    isLoading = false
                })
    }

}

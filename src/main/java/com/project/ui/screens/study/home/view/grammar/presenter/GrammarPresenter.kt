/*
 * Loads the lesson list for a unit and forwards it to whichever view is attached between
 * handleMessage and reset. The request uses the learnType fixed at construction. A successful
 * response sends its data to the view, or an empty list when the data is null. An error is only
 * logged. A null api sends no request.
 */
package com.project.ui.screens.study.home.view.grammar.presenter

import android.util.Log

import com.base.api.Api
import com.project.api.UPSResponse
import com.project.ui.screens.study.home.view.grammar.model.GrammarUnit
import com.project.ui.screens.study.home.view.grammar.view.GrammarView

class GrammarPresenter(private val learnType: Int) : IGrammarPresenter {

    private val requestLessonListKey = "request.list.lesson"
    private var view: GrammarView? = null

    override fun handleMessage(view: GrammarView) {
        // Until this runs, or after reset, view is null and results are dropped by the safe call.
        this.view = view
    }

    override fun reset() {
        view = null
    }

    override fun loadLessons(api: Api?, unitId: String) {
        api?.let {
            it.getLessonByUnitId(requestLessonListKey, learnType, unitId, { _, _ -> Log.e("response", "error") }, { requestId, response: UPSResponse<ArrayList<GrammarUnit>> ->
                view?.showLessons(response.data ?: arrayListOf())
            })
        }
    }
}

/*
 * Asks the given API for the unit list; the first callback only hides the view's shimmer, and the
 * second copies a non-null response.data into a new list for showUnits, while a null api does
 * nothing.
 */
package com.project.ui.screens.challenge.view.game.presenter

import com.base.api.Api
import com.project.ui.screens.challenge.view.game.view.ChallengeGameView
import com.project.ui.screens.study.home.model.ItemUnit

class ChallengeGamePresenter constructor(val view: ChallengeGameView?) : GamePresenter {

    override fun loadUnits(api: Api?) {
        val units = ArrayList<ItemUnit>()
        api?.getListUnit("request.list.unit", { _, _ -> view?.hideShimmer() }
        ) { _, response ->
            response.data?.let {
                units.addAll(it)
                view?.showUnits(units)
            }
        }
    }

    companion object
}

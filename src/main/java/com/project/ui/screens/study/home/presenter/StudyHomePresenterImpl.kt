/*
 * Keeps the current StudyHomeView between handleMessage and reset. loadUnits asks the Api for the
 * unit list and passes a successful result to that view.
 */
package com.project.ui.screens.study.home.presenter

import com.base.api.Api
import com.base.api.errors.BaseError
import com.project.api.UPSResponse
import com.project.ui.screens.study.home.model.ItemUnit
import com.project.ui.screens.study.home.view.StudyHomeView

class StudyHomePresenterImpl : StudyHomePresenter {
    private var view: StudyHomeView? = null

    override fun handleMessage(view: StudyHomeView) {
        this.view = view
    }

    override fun reset() {
        view = null
    }

    override fun loadUnits(api: Api?) {
        val units: ArrayList<ItemUnit> = ArrayList()
        // A null api sends no request, and the empty error callback means a failure leaves the
        // screen as it was.
        api?.getListUnit("key.request.list.unit", { _: String, _: BaseError -> }, { _: String, data: UPSResponse<ArrayList<ItemUnit>> ->
            data.data?.let {
                units.addAll( it)
                // The view is read when the response arrives, so a reset before then discards the
                // result.
                this.view?.showUnits(units)
            }
        })
    }
}

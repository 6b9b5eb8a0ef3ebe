/*
 * Fetches the prep exam types through api and passes them to the view, using an empty list when
 * the response has no data; a null api skips the request.
 */
package com.project.ui.screens.exam.home.view.prep.presenter

import android.util.Log
import com.base.api.Api
import com.base.api.errors.BaseError
import com.project.api.UPSResponse
import com.project.ui.screens.exam.home.view.prep.model.PrepExamType
import com.project.ui.screens.exam.home.view.prep.view.PrepView

class PrepTypePresenter(private val api: Api?, val view: PrepView) {

    fun loadPrepTypes() {
        // On error the view is never called; the failure is only logged, tagged with the request
        // id.
        api?.getPrepExam("get.prep.type", { requestId: String, e: BaseError ->
            Log.e(requestId, e.printStackTrace().toString())
        }) { _: String, upsResponse: UPSResponse<ArrayList<PrepExamType>> -> view.showPrepTypes(upsResponse.data ?: arrayListOf()) }
    }
}

/*
 * Success handler for the exam score request; it only logs the response under that request's tag.
 */
package com.project.ui.screens.exam.resultscreen.view

import android.util.Log
import com.project.api.UPSResponse

internal object ScoreSuccessCallback : ((String, UPSResponse<Any>) -> Unit) {
    override fun invoke(tag: String, response: UPSResponse<Any>) {
        Log.e("request.score.exam", response.toString())
    }

}

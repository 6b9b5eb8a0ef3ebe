/*
 * Handles a successful time-exam statistic request by logging "success" at error level under tag
 * statistic.time.exam, ignoring the body.
 */
package com.project.ui.screens.study.learning.presenter

import android.util.Log
import com.project.api.UPSResponse

internal object TimeExamStatisticSuccess : (String, UPSResponse<Any>) -> Unit {
    override fun invoke(request: String, response: UPSResponse<Any>) {
        Log.e("statistic.time.exam", "success")
    }
}

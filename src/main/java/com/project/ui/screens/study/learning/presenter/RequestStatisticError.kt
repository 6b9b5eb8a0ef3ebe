/*
 * Handles a failed statistic request by printing the error's stack trace, then logging at error
 * level under tag request.statistic.
 */
package com.project.ui.screens.study.learning.presenter

import android.util.Log
import com.base.api.errors.BaseError

internal object RequestStatisticError : (String, BaseError) -> Unit {
    override fun invoke(request: String, error: BaseError) {
        error.printStackTrace()
        Log.e("request.statistic", Unit.toString())
    }
}

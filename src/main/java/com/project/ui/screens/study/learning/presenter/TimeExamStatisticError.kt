/*
 * Handles a failed time-exam statistic request by printing the error's stack trace, then logging
 * at error level under statistic.time.exam.
 */
package com.project.ui.screens.study.learning.presenter

import android.util.Log
import com.base.api.errors.BaseError

internal object TimeExamStatisticError : (String, BaseError) -> Unit {
    override fun invoke(request: String, error: BaseError) {
        error.printStackTrace()
        Log.e("statistic.time.exam", Unit.toString())
    }
}

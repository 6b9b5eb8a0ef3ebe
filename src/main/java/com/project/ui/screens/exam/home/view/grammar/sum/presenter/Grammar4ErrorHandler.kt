/*
 * Prints a failed request's stack trace and writes an "error" log line; it starts no further
 * loading.
 */
package com.project.ui.screens.exam.home.view.grammar.sum.presenter

import android.util.Log
import com.base.api.errors.BaseError

internal object Grammar4ErrorHandler : Function2<String, BaseError, Unit> {
    override fun invoke(data: String, err: BaseError) {
        err.printStackTrace()
        Log.e("error", Unit.toString())
    }
}

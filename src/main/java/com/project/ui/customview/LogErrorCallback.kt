/*
 * Error callback that prints a BaseError's stack trace and logs it under an empty tag, ignoring
 * the string argument.
 */
package com.project.ui.customview

import android.util.Log
import com.base.api.errors.BaseError

internal class LogErrorCallback : (String, BaseError) -> Unit {
    companion object {
        val instance: LogErrorCallback = LogErrorCallback()
    }

    override fun invoke(s: String, err: BaseError) {
        err.printStackTrace()
        Log.e("", err.toString())
    }

}

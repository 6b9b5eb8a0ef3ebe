/*
 * Error handler for the test-level request; it prints the error's stack trace and logs under that
 * request's tag.
 */
package com.project.ui.screens.exam.resultscreen.view

import android.util.Log
import com.base.api.errors.BaseError

internal object TestLevelErrorCallback : ((String, BaseError) -> Unit) {
    override fun invoke(tag: String, error: BaseError) {
        error.printStackTrace()
        Log.e("request.test.level", Unit.toString())
    }

}

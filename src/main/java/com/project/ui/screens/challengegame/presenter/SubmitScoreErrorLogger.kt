/*
 * Error callback for score submission, usable as a two-argument function: prints the stack trace
 * and logs the error.
 */
package com.project.ui.screens.challengegame.presenter

import android.util.Log
import com.base.api.errors.BaseError

object SubmitScoreErrorLogger : Function2<String, BaseError, Unit> {
    override fun invoke(
        tag: String,
        error: BaseError
    ) {
        error.printStackTrace()
        Log.e("submit.score.challenge", error.toString())
    }
}

/*
 * Handles a failed sum-grammar submission by printing the error's stack trace, then logging at
 * error level under submit.sum.grammar.
 */
package com.project.ui.screens.study.learning.presenter

import android.util.Log
import com.base.api.errors.BaseError

internal object SubmitSumGrammarError : (String, BaseError) -> Unit {
    override fun invoke(request: String, error: BaseError) {
        error.printStackTrace()
        Log.e("submit.sum.grammar", Unit.toString())
    }
}

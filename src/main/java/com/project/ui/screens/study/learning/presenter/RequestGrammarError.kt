/*
 * Handles a failed grammar request by printing the error's stack trace, then logging at error
 * level under tag request.grammar.
 */
package com.project.ui.screens.study.learning.presenter

import android.util.Log
import com.base.api.errors.BaseError

internal object RequestGrammarError : (String, BaseError) -> Unit {
    override fun invoke(request: String, error: BaseError) {
        error.printStackTrace()
        Log.e("request.grammar", Unit.toString())
    }
}

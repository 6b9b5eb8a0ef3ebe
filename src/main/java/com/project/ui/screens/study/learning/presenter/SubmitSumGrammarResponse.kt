/*
 * Handles a sum-grammar submission result by logging the response's message text at error level
 * under tag submit.sum.grammar, leaving its data unread.
 */
package com.project.ui.screens.study.learning.presenter

import android.util.Log
import com.project.api.UPSResponse
import com.project.models.ResponseSumGrammar

internal object SubmitSumGrammarResponse : (String, UPSResponse<ResponseSumGrammar>) -> Unit {
    override fun invoke(request: String, response: UPSResponse<ResponseSumGrammar>) {
        Log.e("submit.sum.grammar", response.message)
    }
}

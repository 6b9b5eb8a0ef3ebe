/*
 * Handles a successful grammar request by logging "success" at error level under tag
 * request.grammar, ignoring the response body.
 */
package com.project.ui.screens.study.learning.presenter

import android.util.Log
import com.project.api.UPSResponse

internal object RequestGrammarOk : (String, UPSResponse<Any>) -> Unit {
    override fun invoke(request: String, response: UPSResponse<Any>) {
        Log.e("request.grammar", "success")
    }
}

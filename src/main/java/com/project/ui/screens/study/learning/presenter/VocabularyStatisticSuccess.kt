/*
 * Handles a successful vocabulary statistic request by logging "success" at error level under tag
 * statistic.vocabulary, ignoring the body.
 */
package com.project.ui.screens.study.learning.presenter

import android.util.Log
import com.project.api.UPSResponse

internal object VocabularyStatisticSuccess : (String, UPSResponse<Any>) -> Unit {
    override fun invoke(request: String, response: UPSResponse<Any>) {
        Log.e("statistic.vocabulary", "success")
    }
}

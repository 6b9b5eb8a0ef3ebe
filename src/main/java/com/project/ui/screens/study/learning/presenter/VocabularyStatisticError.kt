/*
 * Handles a failed vocabulary statistic request by printing the error's stack trace, then logging
 * at error level under statistic.vocabulary.
 */
package com.project.ui.screens.study.learning.presenter

import android.util.Log
import com.base.api.errors.BaseError

internal object VocabularyStatisticError : (String, BaseError) -> Unit {
    override fun invoke(request: String, error: BaseError) {
        error.printStackTrace()
        Log.e("statistic.vocabulary", Unit.toString())
    }
}

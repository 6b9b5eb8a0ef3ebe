package com.project.ui.screens.exam.home.view.grammar.sum.presenter

import android.util.Log
import com.base.api.errors.BaseError

/**
 * Only logs; the chain stops here, so the view gets no data.
 */
object Grammar4ErrorHandler : (String, BaseError) -> Unit{
    override fun invoke(status: String, err: BaseError) {
        err.printStackTrace()
        Log.e("error", Unit.toString())
    }
}

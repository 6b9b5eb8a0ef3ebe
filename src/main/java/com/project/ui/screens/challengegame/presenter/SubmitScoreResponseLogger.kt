/*
 * Success callback for score submission, usable as a two-argument function; it ignores the tag and
 * logs only the response message.
 */
package com.project.ui.screens.challengegame.presenter

import android.util.Log
import com.project.api.UPSResponse

object SubmitScoreResponseLogger : Function2<String, UPSResponse<Any>, Unit> {
    override fun invoke(
        tag: String,
        response: UPSResponse<Any>
    ) {
        Log.e("submit.score.challenge", response.message)
    }
}

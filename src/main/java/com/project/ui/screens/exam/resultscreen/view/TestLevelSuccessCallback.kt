/*
 * Success handler for the test-level request; it logs the response message and sets the stored
 * test-level flag, which sends later result submissions to the exam score endpoint.
 */
package com.project.ui.screens.exam.resultscreen.view

import android.util.Log
import com.project.api.UPSResponse
import com.project.ui.preferences.UserPreferences

internal object TestLevelSuccessCallback : ((String, UPSResponse<Any>) -> Unit) {
    override fun invoke(tag: String, response: UPSResponse<Any>) {
        Log.e("request.test.level", response.message)
        UserPreferences.getInstance().isTestLevel = true
    }

}

/*
 * Holds two callback types written as Kotlin function types. One takes an id and a UPSResponse of
 * Exam and hands its data to applyExam; the other logs a BaseError's string form at error level.
 */
package com.project.ui.screens.exam.examscreen.view.presenter

import android.util.Log
import com.base.api.errors.BaseError
import com.project.api.UPSResponse
import com.project.ui.screens.exam.examscreen.view.Model.Exam

class ExamPresenter {

    inner class ExamResponseHandler : (String, UPSResponse<Exam>) -> Unit {
        override fun invoke(id: String, response: UPSResponse<Exam>) {
            Log.e("", "")
            // A response whose data is null is ignored, so applyExam is reached only when data is
            // present.
            response.data?.let {
                applyExam(it)
            }
        }
    }

    private fun applyExam(data: Exam) {
    }

    inner class ErrorLogger : (String, BaseError) -> Unit {
        override fun invoke(contextId: String, error: BaseError) {
            Log.e("", error.toString())
        }
    }
}

/*
 * Fetches exam questions for ExaminationHomeViewModel, writes them back into it, and reports how
 * long the exam took. A user preference picks one of two question requests, and both success paths
 * store response.data in viewModel.exams and then call buildResults.
 */
package com.project.repository

import android.util.Log
import com.project.model.ExamRecord
import com.project.ui.preferences.UserPreferences
import com.project.viewmodel.ExaminationHomeViewModel

class ExaminationHomeRepository(val viewModel: ExaminationHomeViewModel) : BaseRepository() {

    fun loadExamQuestions(idExam: String) {
        // isTestLevel picks the request tag and endpoint; in this branch the error handler does
        // nothing.
        if (UserPreferences.getInstance().isTestLevel) {
            api.getExamQuestionByExam("request.question.by.question.exam", idExam, { _, _ -> },
                { _, response ->
                    viewModel.exams.value = response.data
                    viewModel.buildResults()
                })
        } else {
            api.getQuestionByExamUpLevel("request.question.by.exam.up.level", idExam,
                { _, error ->
                    error.printStackTrace()
                    Log.e("error", Unit.toString())
                },
                { _, response ->
                    viewModel.exams.value = response.data
                    viewModel.buildResults()
                })

        }
    }

    fun sendExamTime() {
        // Sent with type 2 and an empty lessonId; a null examId becomes an empty string, and
        // endTime is the time of this call.
        val resultItem = ExamRecord(
            lessonId = "",
            examId = viewModel.examId.value ?: "",
            startTime = viewModel.getStartTime(),
            endTime = System.currentTimeMillis(),
            type = 2
        )

        api.statisticTimeExam("statistic.time.exam", resultItem, { _, error ->
            error.printStackTrace()
            Log.e("statistic.time.exam", Unit.toString())
        }, { _, _ ->
            Log.e("statistic.time.exam", "success")
        })
    }

    companion object
}

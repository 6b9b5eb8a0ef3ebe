/*
 * Runs one exam: loadExam resets state and asks the repository for questions, buildResults turns
 * the loaded exams into answer items, and checkAnswers grades those items into correctCount.
 * Results live in one list that is cleared and refilled in place and then reassigned to its own
 * live data, so observers are told of each change.
 */
package com.project.viewmodel

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.project.repository.ExaminationHomeRepository
import com.project.ui.screens.exam.examscreen.view.Model.Exam
import com.project.ui.screens.exam.examscreen.view.Model.ItemResultExam
import com.project.ui.screens.exam.resultscreen.model.defaults.AnswerState
import com.project.ui.screens.examination.tick.model.Ticker
import java.util.Collections

class ExaminationHomeViewModel(app: Application) : BaseViewModel(app) {
    val exams = MutableLiveData<ArrayList<Exam>>()
    val results = MutableLiveData<ArrayList<ItemResultExam>>()
    val correctCount = MutableLiveData<Int>()
    private val examCount = MutableLiveData<Int>()
    val examId = MutableLiveData<String>()
    private val repository = ExaminationHomeRepository(this)
    private var startTime: Long = 0L

    init {
        correctCount.value = 0
        examCount.value = 0
        results.value = ArrayList()
        examId.value = ""
    }

    fun loadExam(idExam: String) {
        examId.value = idExam
        correctCount.value = 0
        results.value?.clear()
        // Reassigning the same list tells observers that it was emptied.
        results.value = results.value
        repository.loadExamQuestions(idExam)
    }

    fun buildResults() {
        examCount.value = exams.value?.size
        exams.value?.forEach { createResult(it) }
        results.value = results.value
    }

    fun checkAnswers() {
        // Counted afresh on each check, so checking again (submit, then the timer's end) does not
        // count correct items twice.
        correctCount.value = 0
        results.value?.forEach {
            val exam = it.exam
            if (it.score != AnswerState.normal()) {
                // Items still in the normal state are skipped. The others are graded by comparing
                // trimmed text, with double spaces in the user's answer collapsed, so "go  home "
                // matches "go home".
                it.score = if (exam.trueAnswer.trim() == it.userAnswer.replace("  ", " ")
                        .trim()) {
                    correctCount.value = correctCount.value!! + 1
                    AnswerState.correct()
                } else {
                    AnswerState.wrong()
                }
            }
        }
    }

    private fun createResult(exam: Exam) {
        val result = ItemResultExam(exam)
        val explain = ArrayList<Ticker>()
        explain.add(Ticker(exam.trueAnswer, ""))
        exam.wrongAnswers.forEach {
            explain.add(Ticker(it, ""))
        }
        // The true answer is shuffled among the wrong ones, so its position varies from item to
        // item.
        Collections.shuffle(explain)
        result.tickers = explain
        results.value?.add(result)
    }

    /**
     * getStartTime returns 0 until this is first called.
     */
    fun startTimer() {
        startTime = System.currentTimeMillis()
    }

    fun getStartTime(): Long {
        return startTime
    }

    fun stopExam() {
        repository.sendExamTime()
    }
}

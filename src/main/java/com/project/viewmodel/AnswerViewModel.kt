/*
 * Counts right and wrong answers in one live pair of counters, which reset clears back to null.
 */
package com.project.viewmodel

import android.app.Application
import android.arch.lifecycle.MutableLiveData

class AnswerViewModel(app: Application) : BaseViewModel(app) {
    val points = MutableLiveData<AnswerPoint>()

    fun addAnswer(isTrue : Boolean) {
        // A null value, whether at first or after reset, starts the pair from zero before the
        // count.
        if (points.value == null) {
            points.value = AnswerPoint(0, 0)
        }
        if (isTrue){
            points.value?.numberTrue = points.value?.numberTrue?.plus(1) ?: 0
        }else{
            points.value?.numberFalse = points.value?.numberFalse?.plus(1) ?: 0
        }
    }

    fun reset() {

        points.value = null
    }

    data class AnswerPoint(var numberTrue: Int, var numberFalse: Int)
}

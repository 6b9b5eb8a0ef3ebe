/*
 * Tracks the current run of same-result answers: each answer extends its own counter and zeroes
 * the other, so true, true, false leaves 0 and 1.
 */
package com.project.viewmodel

import android.app.Application
import android.arch.lifecycle.MutableLiveData

class StatusDesViewModel(app : Application) : BaseViewModel(app){
    val trueCount = MutableLiveData<Int>()
    val falseCount = MutableLiveData<Int>()

    fun recordAnswer(isTrue : Boolean){
        if (isTrue){
            trueCount.value = (trueCount.value ?: 0) + 1
            falseCount.value = 0
        }else{
            falseCount.value = (falseCount.value ?: 0) + 1
            trueCount.value = 0
        }
    }
}

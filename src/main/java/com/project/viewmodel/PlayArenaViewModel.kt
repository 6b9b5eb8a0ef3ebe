/*
 * Holds an arena game's question list, the index of the current question, which starts at 0, and
 * the time left, which starts at 1000.
 */
package com.project.viewmodel

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.project.chat.msg.ItemQuestionArena

class PlayArenaViewModel(app: Application) : BaseViewModel(app) {
    val questions = MutableLiveData<ArrayList<ItemQuestionArena>>()
    val currentQuestion = MutableLiveData<Int>()
    val timeLeft = MutableLiveData<Int>()

    init {
        timeLeft.value = 1000
        currentQuestion.value = 0
    }
}

/*
 * Holds the background audio's progress and its play or pause state as live data, each set
 * directly by the caller.
 */
package com.project.viewmodel

import android.app.Application
import android.arch.lifecycle.MutableLiveData

class BackgroundAudioViewModel(app : Application) : BaseViewModel(app) {
    val progress = MutableLiveData<Int>()
    val state = MutableLiveData<StateAudio>()

    fun setProgress(value : Int){
        this.progress.value = value
    }

    fun setState(state: StateAudio){
        this.state.value = state
    }

    enum class StateAudio { PLAY, PAUSE }
}

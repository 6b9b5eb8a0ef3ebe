/*
 * Common base for the app's view models, giving each a private loading flag that starts false and
 * an error code that starts at 0.
 */
package com.project.viewmodel

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData

open class BaseViewModel(app : Application) : AndroidViewModel(app){
    private val loading = MutableLiveData<Boolean>()
    private val errorCode = MutableLiveData<Int>()

    private var active: Boolean = true

    init {
        this.loading.value = false
        this.errorCode.value = 0
    }
}

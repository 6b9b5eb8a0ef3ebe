/*
 * Passes arena messages to observers through live data and logs each one; clearing sets a new
 * empty-text message rather than null.
 */
package com.project.viewmodel

import android.app.Application
import android.arch.lifecycle.MutableLiveData
import com.base.util.Logger
import com.project.chat.msg.MessageIO

class ArenaMsgViewModel(app: Application) : BaseViewModel(app){
    val messages = MutableLiveData<MessageIO>()

    fun postMessage(msg: MessageIO) {
        Logger.instance.logDebug("ArenaMsgViewModel: $msg")
        messages.value = msg
    }

    fun clearMessages() {
        messages.value = MessageIO("")
    }
}

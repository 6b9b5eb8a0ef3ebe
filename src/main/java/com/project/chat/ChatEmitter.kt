/*
 * Serializes an object to JSON with Gson, logs it, then emits it on the socket unless that is
 * null.
 */
package com.project.chat

import com.base.util.Logger
import com.google.gson.Gson
import io.socket.client.Socket

object ChatEmitter {
    fun emit(socket: Socket?, event: String, obj: Any) {
        val parser = Gson()
        val emitObj = parser.toJson(obj)
        Logger.instance.logDebug("emitObj: $emitObj")
        socket?.emit(event, emitObj)
    }
}

package com.base.util

class Logger {
    companion object {
        val instance = Logger()
    }

    // Each method only reads the caller's stack frame; nothing is written out
    fun logDebug(message: String) {
        // Index 1 is the caller's frame, since index 0 is this method.
        val element = Throwable().stackTrace[1]
    }

    fun logError(message: String, error: Exception) {
        val element = Throwable().stackTrace[1]
    }

    fun logWarning(message: String) {
        val element = Throwable().stackTrace[1]
    }
}

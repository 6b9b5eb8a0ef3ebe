// Stands in for Crashlytics (com.crashlytics.android), a crash-reporting service; not served by
// Maven Central. It records nothing remote: once started by Fabric.with it writes an uncaught
// exception to the log, then hands it on to the handler that was there before.
package com.crashlytics.android

import android.content.Context
import android.util.Log
import io.fabric.sdk.android.Kit

class Crashlytics : Kit() {

    override fun onStart(context: Context) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            Log.e("Crashlytics", "Uncaught exception in thread ${thread.name}", throwable)
            previous?.uncaughtException(thread, throwable)
        }
    }
}

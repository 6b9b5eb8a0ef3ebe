/*
 * Sets up the image loaders and the shared Api when the process starts, and keeps the Application
 * reachable through a static getter. A process-wide lifecycle observer stamps the time the app
 * comes to the foreground. When the app goes to the background, the observer sends that span
 * through the Api as usage time.
 */
package com.project

import android.app.Application
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.arch.lifecycle.ProcessLifecycleOwner
import android.util.Log
import com.base.api.Api
import com.base.api.errors.BaseError
import com.bumptech.glide.request.target.ViewTarget
import com.facebook.drawee.backends.pipeline.Fresco
import com.project.api.RetrofitApi
import com.project.api.UPSResponse
import com.project.model.TimeRange
import com.wes.ups.R

class MyApplication : Application() {
    companion object {
        private lateinit var myApplicationInstance: MyApplication
        /**
         * Throws if called before onCreate has run, because the lateinit field is only set there.
         */
        fun getInstance() = myApplicationInstance
    }

    lateinit var api: Api
    private var foregroundStartTime: Long = 0

    override fun onCreate() {
        super.onCreate()
        Fresco.initialize(this)
        ViewTarget.setTagId(R.id.glide_tag)
        myApplicationInstance = this
        // This must be assigned before any ON_STOP, since the observer registered next sends its
        // report through it.
        api = RetrofitApi()

        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifeCycleListener())
    }

    inner class AppLifeCycleListener: LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onMoveToForeground() {
            foregroundStartTime = System.currentTimeMillis()
            Log.e("time.start.app", foregroundStartTime.toString())
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onMoveToBackground() {
            // Paired with the latest ON_START stamp: started at 1000 ms and stopped at 61000 ms,
            // the reported range spans 60 seconds.
            var foregroundEndTime = System.currentTimeMillis()
            api.statisticTimeUseApp("time.user.app",
                    TimeRange(foregroundStartTime, foregroundEndTime),
                    { _: String, error: BaseError ->
                        error.printStackTrace()
                        Log.e("time.user.app", Unit.toString())
                    },
                    { _: String, _: UPSResponse<Any> ->
                        Log.e("time.user.app", "success")
                    })
        }
    }
}

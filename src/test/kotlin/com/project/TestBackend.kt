package com.project

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The stand-in server the tests run in-process; the app is pointed at it before it starts. */
object TestBackend {
    val server: StubServer by lazy {
        StubServer().start().also { System.setProperty("ups.server.url", it.url) }
    }

    /** Runs the main looper until [done] holds: Retrofit answers on the main thread. */
    fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}

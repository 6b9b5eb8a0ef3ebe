package com.project

import android.os.Looper
import com.bumptech.glide.request.target.ViewTarget
import com.facebook.soloader.SoLoader
import org.junit.After
import org.junit.BeforeClass
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Base of the tests that run the app against the stand-in server, which starts in-process before
 * the first application does and points the app at itself.
 */
abstract class BackendTest {
    companion object {
        val server: StubServer by lazy {
            // The host has no native library folder for Fresco's loader.
            SoLoader.setInTestMode()
            StubServer().start().also { System.setProperty("ups.server.url", it.url) }
        }

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server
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

    /** The host starts the application again for each test in one process: Glide's tag id may be set once. */
    @After
    fun clearGlideTagId() {
        ViewTarget::class.java.getDeclaredField("tagId").apply { isAccessible = true }.set(null, null)
    }
}

package com.project

import android.content.SharedPreferences
import android.os.Looper
import com.bumptech.glide.request.target.ViewTarget
import com.facebook.soloader.SoLoader
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import com.project.session.AppSession
import com.project.ui.preferences.AppPreferences
import com.project.ui.preferences.UserPreferences
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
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
            StubServer().start().also {
                System.setProperty("ups.server.url", it.url)
                // No arena server yet: the socket client is pointed at this machine all the same.
                System.setProperty("ups.socket.url", it.url.trimEnd('/'))
            }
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

    /** The host has no media: every sound the app plays (files, URLs) plays as one second. */
    @Before
    fun hostMedia() {
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    /**
     * The host starts the application again for each test in one process, where a phone starts a
     * process: Glide's tag id may be set once, and the preference singletons outlive the test.
     */
    @After
    fun endProcess() {
        ViewTarget::class.java.getDeclaredField("tagId").apply { isAccessible = true }.set(null, null)
        UserPreferences.getInstance().clear2()
        (AppPreferences::class.java.getDeclaredField("preferences").apply { isAccessible = true }
                .get(AppPreferences.getInstance()) as SharedPreferences).edit().clear().commit()
        AppSession.getInstance().setLogin(null)
    }
}

package com.project

import android.Manifest
import android.arch.lifecycle.LifecycleRegistry
import android.arch.lifecycle.ProcessLifecycleOwner
import android.content.ContentProvider
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import com.bumptech.glide.request.target.ViewTarget
import com.facebook.FacebookSdk
import com.facebook.soloader.SoLoader
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import com.project.MyApplication
import com.project.api.RetrofitApi
import com.project.chat.ChatSocketManager
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.lang.reflect.Proxy
import com.project.session.AppSession
import com.project.ui.preferences.AppPreferences
import com.project.ui.preferences.UserPreferences
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import stubserver.StubServer
import stubserver.arena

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
                System.setProperty("ups.image.url", it.url)
                System.setProperty("ups.socket.url", it.arena.socket.url)
            }
        }

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server
        }

        /** Runs the app's clock on by [millis], for what the app does after a delay. */
        fun idle(millis: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

        /** Runs the main looper until [done] holds: Retrofit answers on the main thread. */
        fun await(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 30_000
            while (!done()) {
                check(System.currentTimeMillis() < deadline) { "timed out" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }

        /** [bundle] written to a parcel and read back, as Android keeps a screen's arguments over a restart. */
        fun parcelled(bundle: Bundle): Bundle {
            val parcel = Parcel.obtain()
            bundle.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return Bundle.CREATOR.createFromParcel(parcel).also { it.classLoader = BackendTest::class.java.classLoader; parcel.recycle() }
        }

        /** Waits for [done] while the app's clock runs on, for what the app does a while after a message or delay. */
        fun awaitIdling(done: () -> Boolean) = await { idle(100); done() }

        /**
         * Runs the main looper until the app's HTTP client has no call left and every answer has
         * reached the app: what the app sent has been answered, and none of it lands in a later test.
         */
        fun settleCalls() {
            val service = RetrofitApi::class.java.getDeclaredField("retrofitService").apply { isAccessible = true }
                    .get(MyApplication.getInstance().api)
            val handler = Proxy.getInvocationHandler(service)
            val retrofit = handler.javaClass.getDeclaredField("this$0").apply { isAccessible = true }.get(handler) as Retrofit
            val dispatcher = (retrofit.callFactory() as OkHttpClient).dispatcher()
            await {
                shadowOf(Looper.getMainLooper()).idle()
                dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle
            }
        }
    }

    /**
     * Android grants the app's normal permissions (internet) at install, and creates the providers
     * the manifest declares when it starts the process, the libraries' initialisers among them
     * (the lifecycle's process owner, the Facebook SDK).
     */
    @Before
    fun hostProviders() {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET)
        application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PROVIDERS)
                .providers?.forEach {
                    @Suppress("UNCHECKED_CAST")
                    Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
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
        // A call the app failed on still ends the process, so the next test starts afresh.
        val settled = runCatching { settleCalls() }
        ViewTarget::class.java.getDeclaredField("tagId").apply { isAccessible = true }.set(null, null)
        UserPreferences.getInstance().clear()
        (AppPreferences::class.java.getDeclaredField("preferences").apply { isAccessible = true }
                .get(AppPreferences.getInstance()) as SharedPreferences).edit().clear().commit()
        AppSession.getInstance().setLogin(null)
        // The process's socket ends with it.
        ChatSocketManager.disconnect()
        // The libraries' process-wide state: the process owner counts no started activity, the
        // lifecycle's activity callbacks and the Facebook SDK are set up again by the next process's
        // providers.
        ProcessLifecycleOwner.get().let { owner ->
            fun set(name: String, value: Any) = ProcessLifecycleOwner::class.java.getDeclaredField(name)
                    .apply { isAccessible = true }.set(owner, value)
            set("mStartedCounter", 0)
            set("mResumedCounter", 0)
            set("mPauseSent", true)
            set("mStopSent", true)
            set("mRegistry", LifecycleRegistry(owner))
        }
        (Class.forName("android.arch.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized")
                .apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        FacebookSdk::class.java.getDeclaredField("sdkInitialized").apply { isAccessible = true }.set(null, false)
        settled.getOrThrow()
    }
}

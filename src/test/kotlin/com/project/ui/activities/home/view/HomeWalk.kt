package com.project.ui.activities.home.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import com.project.AppStart
import com.project.BackendTest
import com.wes.ups.R
import org.robolectric.Shadows.shadowOf
import stubserver.home
import java.time.Duration

/** A user's walk into the home shell: a paid account (no purchase prompt over the screen), the drawer. */
object HomeWalk {

    /** Starts the app logged in as a paid learner with [phone] and returns the home activity. */
    fun home(phone: String): HomeActivity {
        AppStart.storeLogin(phone, "secret")
        BackendTest.server.home.paidUsers += BackendTest.server.account(phone)!!.userId
        return AppStart.launch() as HomeActivity
    }

    fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The host draws no frames by itself: a second of frames, which run the drawer's slide. */
    fun frames(activity: FragmentActivity) {
        val canvas = Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888))
        repeat(60) {
            idle(16)
            activity.window.decorView.draw(canvas)
        }
        idle()
    }

    /** Opens the drawer with the menu button and taps [item] in it. */
    fun drawer(activity: FragmentActivity, item: Int) {
        activity.findViewById<View>(R.id.btnMenu).performClick()
        frames(activity)
        activity.findViewById<View>(item).performClick()
        frames(activity)
    }

    /** The screen in the activity's holder. */
    fun screen(activity: FragmentActivity): Fragment? =
            activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder)

    /** The dialog of [type] that is showing, if any. */
    fun <T : DialogFragment> dialog(activity: FragmentActivity, type: Class<T>): T? =
            activity.supportFragmentManager.fragments
                    .flatMap { listOf(it) + (if (it.isAdded) it.childFragmentManager.fragments else emptyList()) }
                    .filterIsInstance(type).firstOrNull { it.dialog?.isShowing == true }
}

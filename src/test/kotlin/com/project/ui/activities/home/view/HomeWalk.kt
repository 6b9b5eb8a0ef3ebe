package com.project.ui.activities.home.view

import com.project.BackendTest.Companion.idle
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View
import com.project.AppStart
import com.wes.ups.R
import stubserver.home

/** A user's walk into the home shell: a paid account (no purchase prompt over the screen), the drawer. */
object HomeWalk {

    /** Starts the app logged in as a paid learner with [phone] and returns the home activity. */
    fun home(phone: String): HomeActivity {
        AppStart.learner(phone)
        return AppStart.home()
    }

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

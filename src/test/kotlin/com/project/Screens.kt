package com.project

import com.project.BackendTest.Companion.idle
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.project.ui.activities.home.view.HomeActivity
import com.wes.ups.R
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What a user does and sees on the home shell's screens: drawer items, nested screens, dialogs, lists. */
object Screens {

    /** Opens the drawer with the menu button and taps one of its items, stepping the slides. */
    fun openDrawerItem(activity: HomeActivity, item: Int) {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        activity.findViewById<View>(R.id.btnMenu).performClick()
        slide(drawer)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        activity.findViewById<View>(item).performClick()
        slide(drawer)
        idle()
    }

    /** The host draws no frames: the drawer's slide is stepped as each frame's drawing would. */
    fun slide(drawer: DrawerLayout) = repeat(60) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        drawer.computeScroll()
    }

    /** Every fragment of the activity, nested ones included. */
    fun fragments(activity: FragmentActivity): List<Fragment> = fragments(activity.supportFragmentManager)

    private fun fragments(manager: FragmentManager): List<Fragment> =
            manager.fragments.filterNotNull().flatMap { listOf(it) + fragments(it.childFragmentManager) }

    inline fun <reified T : Fragment> shown(activity: FragmentActivity): T? =
            fragments(activity).filterIsInstance<T>().firstOrNull { it.isAdded && !it.isRemoving }

    /** The texts of each dialog shown, one string per dialog. */
    fun dialogTexts(activity: FragmentActivity): List<String> =
            fragments(activity).filterIsInstance<DialogFragment>().filter { it.isAdded }.mapNotNull { it.view }
                    .map { texts(it).joinToString(" | ") }

    fun dismissDialogs(activity: FragmentActivity) {
        fragments(activity).filterIsInstance<DialogFragment>().forEach { it.dismissAllowingStateLoss() }
        idle(300)
    }

    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Lays a list out on a phone-sized area, as a frame would, and returns its rows. */
    fun rows(list: RecyclerView, height: Int = 2560): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, height)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}

package com.project.ui.screens.arena

import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.project.AppStart
import com.project.BackendTest
import com.project.chat.ChatSocketManager
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.customview.ArenaTypeDialog
import com.project.ui.customview.ChoiceTypeArenaDialog
import com.project.ui.customview.ChoiceTypeQuestionDialog
import com.project.ui.customview.InputDialog
import com.project.ui.screens.arena.home.view.ArenaHomeFragment
import com.project.ui.screens.arena.home.view.prepare.contract.PrepareArenaFragment
import com.project.ui.customcomponent.UPSEditText
import com.wes.ups.R
import org.junit.Assert.assertTrue
import org.junit.Before
import stubserver.arena
import stubserver.home

/** The arena tests' start (Home -> challenge -> arena) and the walks several jobs share. */
abstract class ArenaTest : BackendTest() {

    /**
     * On a phone the previous test's app was a process that ended with its socket; here the
     * socket manager outlives it, so its socket is closed before the next app starts.
     */
    @Before
    fun freshArena() {
        ChatSocketManager.disconnect()
        val connected = ChatSocketManager::class.java.getDeclaredField("connected").apply { isAccessible = true }
        for (i in 0 until 500) {
            if (connected.get(ChatSocketManager) != true) break
            Thread.sleep(10)
        }
        server.arena.rooms.clear()
    }

    /** Logs [phone] in (a paid learner of [grade]), starts the app and waits until its socket has named the user. */
    fun launchHome(phone: String, grade: Int = 6): HomeActivity {
        val account = AppStart.learner(phone, grade)
        val activity = AppStart.home()
        await { server.arena.socket.isOnline(account.userId) }
        return activity
    }

    fun screen(activity: FragmentActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder)

    /** Home's arena button, then one of the battle page's choices ([choice] a view id). */
    fun openArena(activity: FragmentActivity, choice: Int? = null) {
        activity.findViewById<View>(R.id.btnChallenge).performClick()
        idle(1000)
        assertTrue(AppStart.describe(activity), screen(activity) is ArenaHomeFragment)
        if (choice != null) {
            activity.findViewById<View>(choice).performClick()
            idle(1000)
        }
    }

    /** Texts shown on the screen and in its open dialogs. */
    fun texts(activity: FragmentActivity): List<String> =
            AppStart.visibleTexts(activity) + dialogs(activity).flatMap { dialog -> dialog.view?.let { texts(it) } ?: emptyList() }

    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun dialogs(activity: FragmentActivity): List<DialogFragment> {
        fun all(fragments: List<Fragment>): List<Fragment> = fragments.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
        return all(activity.supportFragmentManager.fragments).filterIsInstance<DialogFragment>()
                .filter { it.isAdded && it.dialog?.isShowing == true }
    }

    inline fun <reified T : DialogFragment> dialog(activity: FragmentActivity): T =
            dialogs(activity).filterIsInstance<T>().last()

    /** Taps row [position] of a list, laying the list out first where the host has not yet. */
    fun tapRow(list: RecyclerView, position: Int) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
        }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** Picks [row] of the option dialog the create-room row [setting] opens. */
    fun pickOption(activity: FragmentActivity, setting: Int, row: Int) {
        activity.findViewById<View>(setting).performClick()
        idle()
        tapRow(dialog<ChoiceTypeArenaDialog>(activity).view!!.findViewById(R.id.re_List_type_level), row)
    }

    fun pickOneVsOne(activity: FragmentActivity) {
        activity.findViewById<View>(R.id.layoutTypeArena).performClick()
        idle()
        dialog<ArenaTypeDialog>(activity).view!!.findViewById<View>(R.id.ll_solo11).performClick()
        idle()
    }

    /** The content: the learner's first grade, then its first unit. */
    fun pickContent(activity: FragmentActivity) {
        activity.findViewById<View>(R.id.layoutContent).performClick()
        await { dialogs(activity).any { it is ChoiceTypeQuestionDialog } }
        val dialog = dialog<ChoiceTypeQuestionDialog>(activity)
        val list = dialog.view!!.findViewById<RecyclerView>(R.id.re_List_type_level)
        await { (list.adapter?.itemCount ?: 0) > 0 }
        tapRow(list, 0)
        await { (list.adapter?.itemCount ?: 0) > 1 }
        tapRow(list, 1)
        dialog.view!!.findViewById<View>(R.id.layoutOk).performClick()
        idle()
    }

    /** Creates a 1 vs 1 room of 5 questions, 30 s each, vocabulary, unit 1, bet 20, and returns its waiting screen. */
    fun createRoom(activity: FragmentActivity): PrepareArenaFragment {
        openArena(activity, R.id.lnCreateRoom)
        pickOneVsOne(activity)
        pickOption(activity, R.id.layoutPackageQuestion, 0)
        pickOption(activity, R.id.layoutTime, 5)
        pickOption(activity, R.id.layoutTypeQuestion, 0)
        pickContent(activity)
        pickOption(activity, R.id.layoutBet, 1)
        activity.findViewById<View>(R.id.btnCreateRoom).performClick()
        await { screen(activity) is PrepareArenaFragment }
        idle()
        return screen(activity) as PrepareArenaFragment
    }

    /** The join-by-code screen's room id dialog, sent with [code]. */
    fun enterRoomCode(activity: FragmentActivity, code: String) {
        activity.findViewById<View>(R.id.llIdRoom).performClick()
        idle()
        val dialog = dialog<InputDialog>(activity)
        dialog.view!!.findViewById<UPSEditText>(R.id.edtIdRoom).setText(code)
        dialog.view!!.findViewById<View>(R.id.btnAddFriend).performClick()
        idle()
    }
}

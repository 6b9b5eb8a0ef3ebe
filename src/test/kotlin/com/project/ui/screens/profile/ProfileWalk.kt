package com.project.ui.screens.profile

import com.project.BackendTest.Companion.idle
import android.app.Activity
import android.os.SystemClock
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.base.views.pullrefreshview.AppPullRefreshLayout
import com.project.ui.screens.study.StudyWalk
import com.project.BackendTest
import com.project.text.md5
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.activities.home.view.HomeWalk
import com.wes.ups.R
import stubserver.StubServer
import stubserver.home
import stubserver.study
import java.util.concurrent.CopyOnWriteArrayList

/** The steps from the program's start to the profile screens, shared by the profile tests. */
object ProfileWalk {

    val server get() = BackendTest.server

    /** An account of the server (made once per phone) at a school of Da Nang. */
    fun account(phone: String, name: String): StubServer.Account =
            (server.account(phone) ?: server.addAccount(phone, name, "secret".md5())).apply {
                userName = name
                regionId = "2"
                schoolId = "21"
                userClass = "6A1"
            }

    /** A paid learner's stored login, started to Home. */
    fun home(account: StubServer.Account): HomeActivity {
        return HomeWalk.home(account.phoneNumber)
    }

    /** Home's header (the avatar) opens the learner's profile. */
    fun openProfile(activity: FragmentActivity): ProfileFragment {
        activity.findViewById<View>(R.id.imgAvatar).performClick()
        BackendTest.await { screen(activity) is ProfileFragment }
        idle(1000)
        // the profile's summary, charts, skills and comments have all loaded
        BackendTest.settleCalls()
        return screen(activity) as ProfileFragment
    }

    fun screen(activity: FragmentActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder)

    fun list(activity: FragmentActivity): RecyclerView = activity.findViewById<AppPullRefreshLayout>(R.id.rvProfile).recyclerView

    /** The row at [position] of a list, scrolled into view as a user scrolls to it. */
    fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    inline fun <reified T : DialogFragment> dialog(activity: FragmentActivity): T {
        BackendTest.await { activity.supportFragmentManager.fragments.any { it is T } }
        idle()
        return activity.supportFragmentManager.fragments.first { it is T } as T
    }

    /** The texts a view shows, its hidden parts left out. */
    fun texts(view: View): List<String> = StudyWalk.texts(view)

    /** A tap at a point of a view. */
    fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    private fun json(vararg pairs: Pair<String, Any>) = server.toJson(mapOf(*pairs)).asJsonObject

    /**
     * What the study routes keep when the learner has done, today, a vocabulary lesson of unit 1
     * (15 minutes, mark 8, two words right and one wrong) and a grammar lesson (10 minutes, mark 6).
     */
    fun studiedToday(userId: String) {
        // Late enough in the day for every time to fall on today.
        val now = maxOf(System.currentTimeMillis(), java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli() + 40 * 60_000)
        server.study.studyTimes.getOrPut(userId) { CopyOnWriteArrayList() } += listOf(
                json("lessonId" to "lesson-1-1", "startTime" to now - 20 * 60_000, "endTime" to now - 5 * 60_000, "type" to 1),
                json("lessonId" to "lesson-1-2", "startTime" to now - 35 * 60_000, "endTime" to now - 25 * 60_000, "type" to 2))
        server.study.results.getOrPut(userId) { CopyOnWriteArrayList() } += listOf(
                "vocabulary" to json("lessonId" to "lesson-1-1", "mark" to 8f, "type" to 1,
                        "successVocabularyIds" to listOf("lesson-1-1-w1", "lesson-1-1-w2"), "falseVocabularyIds" to listOf("lesson-1-1-w3")),
                "grammar" to json("lessonId" to "lesson-1-2", "mark" to 6f, "grammarType" to 1, "type" to 2,
                        "successQuestionIds" to listOf("q1", "q2", "q3"), "falseQuestionIds" to listOf("q4", "q5")))
    }
}

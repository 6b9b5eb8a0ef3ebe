package com.project.ui.screens.study

import com.project.BackendTest.Companion.idle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.project.AppStart
import com.project.BackendTest
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.screens.study.home.view.StudyHomeFragment
import com.project.ui.screens.study.home.view.UnitDetailDialog
import com.project.ui.screens.study.home.view.gamepractice.screen.GamePracticeFragment
import com.project.ui.screens.study.home.view.grammar.view.GrammarFragment
import com.project.ui.screens.study.learning.view.LearningFragment
import com.wes.ups.R
import stubserver.home

/** The steps a learner takes from the program's start to the study screens, shared by the study tests. */
object StudyWalk {

    /**
     * Starts the program for a grade-6 learner (the unit menu offers theory and grammar from grade 3),
     * closes the expiry dialog Home shows on the trial answer, and taps Home's study button; returns
     * once the units are listed.
     */
    fun openStudy(phone: String, paid: Boolean = false): HomeActivity {
        AppStart.learner(phone, grade = 6, paid = paid)
        val activity = AppStart.home(paid)
        activity.findViewById<View>(R.id.btnHomeStudy).performClick()
        BackendTest.await { find<StudyHomeFragment>(activity)?.view?.let { rows(it.findViewById(R.id.rclUnit)).isNotEmpty() } == true }
        return activity
    }

    /** Taps the unit row showing [unitName] on the study home, once it is shown (the home loads its units again on coming back). */
    fun tapUnit(activity: FragmentActivity, unitName: String) {
        BackendTest.await { find<StudyHomeFragment>(activity)?.view?.let { rows(it.findViewById(R.id.rclUnit)).any { unitName in texts(it) } } == true }
        row(find<StudyHomeFragment>(activity)!!.view!!.findViewById(R.id.rclUnit), unitName).performClick()
        idle()
    }

    /** From the study home: the unit's menu, then its entry [entry] (R.id.goToGame, ctlTheory, goToGrammar, goToPronunciation). */
    fun openEntry(activity: FragmentActivity, unitName: String, entry: Int) {
        tapUnit(activity, unitName)
        find<UnitDetailDialog>(activity)!!.view!!.findViewById<View>(entry).performClick()
        idle(500)
    }

    /** The lesson rows the lesson list shows once the server has answered. */
    fun lessonRows(activity: FragmentActivity): List<View> {
        BackendTest.await { find<GrammarFragment>(activity)?.view?.let { rows(it.findViewById(R.id.rclGrammar)).isNotEmpty() } == true }
        return rows(find<GrammarFragment>(activity)!!.view!!.findViewById(R.id.rclGrammar))
    }

    /** From the program's start to unit 1's first word lesson begun (its word cards shown). */
    fun openLesson(phone: String): HomeActivity {
        val activity = openStudy(phone)
        openEntry(activity, "Unit 1", R.id.goToGame)
        lessonRows(activity).first().performClick()
        idle(500)
        val overview = find<GamePracticeFragment>(activity)!!
        BackendTest.await { rows(overview.view!!.findViewById(R.id.rclWordOnLesson)).isNotEmpty() }
        startLesson(activity)
        return activity
    }

    /** Taps the lesson overview's start button, taken once the lesson's words and questions have arrived. */
    fun startLesson(activity: FragmentActivity) {
        idle(500)
        val overview = find<GamePracticeFragment>(activity)!!
        BackendTest.await {
            if (find<LearningFragment>(activity) == null) overview.view?.findViewById<View>(R.id.startChallenge)?.performClick()
            idle(100)
            find<LearningFragment>(activity) != null
        }
        idle(500)
    }

    /** Every fragment the activity holds, child fragments and dialogs included. */
    fun fragments(activity: FragmentActivity): List<Fragment> {
        val found = mutableListOf<Fragment>()
        fun walk(list: List<Fragment>): Unit = list.forEach {
            found += it
            if (it.isAdded) walk(it.childFragmentManager.fragments)
        }
        walk(activity.supportFragmentManager.fragments)
        return found.filter { it.isAdded }
    }

    inline fun <reified T : Fragment> find(activity: FragmentActivity): T? =
            fragments(activity).filterIsInstance<T>().lastOrNull()

    /** The rows a list shows, laid out as on the screen. */
    fun rows(list: RecyclerView): List<View> {
        idle(50)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width.coerceAtLeast(720), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.height.coerceAtLeast(3000), View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.left + list.measuredWidth, list.top + list.measuredHeight)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /** The texts shown inside a view, in order (hidden parts and blank texts left out). */
    fun texts(view: View): List<String> {
        val found = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && !v.text.isNullOrBlank()) found += v.text.toString()
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(view)
        return found
    }

    /** The row of [list] that shows [text]. */
    fun row(list: RecyclerView, text: String): View =
            rows(list).firstOrNull { text in texts(it) } ?: error("no row '$text' in ${rows(list).map { texts(it) }}")
}

package com.project.ui.screens.exam

import com.project.BackendTest.Companion.idle
import com.project.ui.screens.study.StudyWalk
import android.os.SystemClock
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import com.project.AppStart
import com.project.BackendTest
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.exam.home.view.exampage.view.ExamPageFragment
import com.project.ui.screens.exam.home.view.ExamHomeFragment
import com.project.ui.screens.exam.home.ExamHomeFragment as ExamHomeScreen
import com.project.ui.screens.exam.examscreen.view.view.ExamPagerFragment
import com.project.ui.screens.exam.fillmissingwords.view.FillMissingWordsFragment
import com.project.ui.screens.exam.resultscreen.view.ExamResultFragment
import com.project.ui.screens.exam.sortsentence.SortSentenceFragment
import com.project.ui.screens.examination.answerthequestion.view.AnswerFragment
import com.project.ui.customview.ExamResultDialogFragment
import com.project.ui.customview.SubmitDialog
import com.project.ui.customview.ExamTypeDialog
import com.project.ui.customview.StartExamDialog
import com.base.dialog.AppDialogFragment
import android.support.v4.view.ViewPager
import com.wes.ups.R

/** The steps a learner takes from the program's start to the exam screens, shared by the exam tests. */
object ExamWalk {

    /**
     * A grade-6 learner (Home shows the exam button from grade 6) whose login is stored; [testLevel]
     * says whether this phone has passed the level test before (kept by the app, not the server).
     */
    fun learner(phone: String, paid: Boolean = false, testLevel: Boolean = true): String {
        val account = AppStart.learner(phone, grade = 6, paid = paid)
        UserPreferences.getInstance().isTestLevel = testLevel
        return account.userId
    }

    /** Every fragment the activity holds, child fragments and dialogs included. */
    fun fragments(activity: FragmentActivity): List<Fragment> = StudyWalk.fragments(activity)

    inline fun <reified T : Fragment> find(activity: FragmentActivity): T? =
            fragments(activity).filterIsInstance<T>().lastOrNull()

    /** The Home exam button, with the level test passed: the exam home and its exam page once groups are listed. */
    fun openExamPage(activity: FragmentActivity): ExamPageFragment {
        activity.findViewById<View>(R.id.btnHomeExamination).performClick()
        BackendTest.await { find<ExamHomeFragment>(activity) != null }
        val page = find<ExamPageFragment>(activity)!!
        BackendTest.await { rows(page.view!!.findViewById(R.id.listTypeExam)).isNotEmpty() }
        return page
    }

    /** The rows a list shows, laid out as on the screen. */
    fun rows(list: RecyclerView): List<View> {
        idle(50)
        list.requestLayout()
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width.coerceAtLeast(720), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.height.coerceAtLeast(2000), View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.left + list.measuredWidth, list.top + list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
                .filter { list.getChildAdapterPosition(it) != RecyclerView.NO_POSITION }
                .sortedBy { list.getChildAdapterPosition(it) }
    }

    /** The texts shown inside a view, in order. */
    fun texts(view: View): List<String> = StudyWalk.texts(view)

    /** The row of [list] that shows [text]. */
    fun row(list: RecyclerView, text: String): View = row(list) { text in it }

    /** The first row of [list] whose texts satisfy [shows]. */
    fun row(list: RecyclerView, shows: (List<String>) -> Boolean): View =
            rows(list).firstOrNull { shows(texts(it)) } ?: error("no such row in ${rows(list).map { texts(it) }}: " +
                    "${list.adapter?.itemCount} items, ${list.layoutManager}, ${list.width}x${list.height}")

    /** From the exam page's group list: opens [group], then its exam [exam]; returns once its questions show. */
    fun openExam(activity: FragmentActivity, page: ExamPageFragment, group: String, exam: String): ExamScreen {
        val list = page.view!!.findViewById<RecyclerView>(R.id.listTypeExam)
        BackendTest.await { rows(list).any { group in texts(it) } }
        row(list, group).performClick()
        BackendTest.await { rows(list).any { exam in texts(it) } }
        row(list, exam).performClick()
        return examScreen(activity)
    }

    /**
     * The Home exam button without the level test passed: the prompt's "take it", the up-level
     * test list, [exam]'s start dialog and its start button.
     */
    fun openUpLevelExam(activity: FragmentActivity, exam: String): ExamScreen {
        activity.findViewById<View>(R.id.btnHomeExamination).performClick()
        idle()
        dialogView(find<AppDialogFragment>(activity)!!).findViewById<View>(R.id.btnOk).performClick()
        idle()
        val list = dialogView(find<ExamTypeDialog>(activity)!!).findViewById<RecyclerView>(R.id.listQuestion)
        BackendTest.await { rows(list).any { exam in texts(it) } }
        row(list, exam).performClick()
        idle()
        dialogView(find<StartExamDialog>(activity)!!).findViewById<View>(R.id.btnStartExam).performClick()
        return examScreen(activity)
    }

    /** The exam screen the app shows, once its first question is on the screen. */
    fun examScreen(activity: FragmentActivity): ExamScreen {
        BackendTest.await { find<ExamPagerFragment>(activity)?.let { pagerOf(it).adapter!!.count > 0 } == true }
        idle()
        return ExamScreen(activity)
    }

    private fun pagerOf(fragment: ExamPagerFragment) = fragment.view!!.findViewById<ViewPager>(R.id.pagerExam)

    /** What a learner sees and taps while taking an exam. */
    class ExamScreen(val activity: FragmentActivity) {
        val screen: ExamHomeScreen get() = find<ExamHomeScreen>(activity)!!
        private val pages: ExamPagerFragment get() = find<ExamPagerFragment>(activity)!!

        /** The question page shown now. */
        val page: Fragment get() {
            val current = pagerOf(pages).currentItem
            return pages.childFragmentManager.fragments.first { it.isAdded && it.arguments?.getInt("key.pos") == current }
        }

        /** Picks [answer]: taps its row, or for a sentence to sort, taps its words in order. */
        fun answer(answer: String) {
            val page = page
            val view = page.view!!
            when (page) {
                is AnswerFragment -> row(view.findViewById(R.id.listAnswer)) { it.any { t -> t.endsWith(". $answer") } }.performClick()
                is FillMissingWordsFragment -> row(view.findViewById(R.id.rvListAnswer)) { it.any { t -> t.endsWith(". $answer") } }.performClick()
                is SortSentenceFragment -> answer.split(" ").forEach { word -> touch(row(view.findViewById(R.id.listRandom), word)) }
                else -> error("no question page: $page")
            }
            idle()
        }

        /** The action bar's next button. */
        fun next() {
            screen.view!!.findViewById<View>(R.id.actionbarRight).performClick()
            idle()
        }

        /** The action bar's submit button, to the answer sheet, its submit button and the dialog's yes. */
        fun submit(): ExamResultDialogFragment {
            screen.view!!.findViewById<View>(R.id.actionbarLeft).performClick()
            idle()
            find<ExamResultFragment>(activity)!!.view!!.findViewById<View>(R.id.btnClose).performClick()
            idle()
            dialogView(find<SubmitDialog>(activity)!!).findViewById<View>(R.id.btnSubmit).performClick()
            idle()
            return find<ExamResultDialogFragment>(activity)!!
        }
    }

    /** A finger's tap (down, up) on a view that listens to touches rather than clicks. */
    fun touch(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle(100)
    }

    fun dialogView(dialog: DialogFragment): View = dialog.view ?: error("dialog has no view")
}

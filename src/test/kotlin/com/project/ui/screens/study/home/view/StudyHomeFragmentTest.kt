package com.project.ui.screens.study.home.view

import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.project.BackendTest
import com.project.ui.customview.CourseExpiresDialog
import com.project.ui.screens.authen.login.view.ErrorDialog
import com.project.ui.screens.courses.list.CourseListFragment
import com.project.ui.screens.study.StudyWalk
import com.project.ui.screens.study.StudyWalk.find
import com.project.ui.screens.study.home.view.grammar.view.GrammarFragment
import com.project.ui.screens.study.home.view.learntheory.TheoryFragment
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs S1-S4: the course units, a unit's menu, its theory and its lesson lists, from Home's study button. */
@RunWith(RobolectricTestRunner::class)
class StudyHomeFragmentTest : BackendTest() {

    /** S1: the units are listed, all but the first locked on the trial; a locked one offers the courses. */
    @Test
    fun unitsAreListedAndALockedUnitLeadsThroughTheExpiryDialogToTheCourses() {
        val activity = StudyWalk.openStudy("0931000001")
        val list = find<StudyHomeFragment>(activity)!!.view!!.findViewById<RecyclerView>(R.id.rclUnit)
        val rows = StudyWalk.rows(list)
        assertEquals(listOf("Unit 1", "Unit 2", "Unit 3"), rows.map { it.findViewById<TextView>(R.id.tvUnitNumber).text.toString() })
        assertEquals(listOf("My family", "At school", "My house"), rows.map { it.findViewById<TextView>(R.id.tvUnitTitle).text.toString() })
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), rows.map { it.findViewById<View>(R.id.imvLock).visibility })

        StudyWalk.tapUnit(activity, "Unit 2")
        assertNull(find<UnitDetailDialog>(activity))
        find<CourseExpiresDialog>(activity)!!.view!!.findViewById<View>(R.id.btnSubmit).performClick()
        BackendTest.idle(500)
        assertNotNull(find<CourseListFragment>(activity))
    }

    /** S2: the open unit's menu names the unit and offers its four entries; pronunciation lists the word lessons. */
    @Test
    fun theUnitMenuOffersItsEntriesAndPronunciationListsTheWordLessons() {
        val activity = StudyWalk.openStudy("0931000002")
        StudyWalk.tapUnit(activity, "Unit 1")
        val menu = find<UnitDetailDialog>(activity)!!.view!!
        assertEquals("Unit 1:My family", menu.findViewById<TextView>(R.id.tvUnitDialogTitle).text.toString())
        assertTrue(listOf(R.id.ctlTheory, R.id.goToGame, R.id.goToGrammar, R.id.goToPronunciation)
                .all { menu.findViewById<View>(it).visibility == View.VISIBLE })

        menu.findViewById<View>(R.id.goToPronunciation).performClick()
        BackendTest.idle(500)
        assertNull(find<UnitDetailDialog>(activity))
        assertEquals(listOf(listOf("Lesson 1", "Family members", "0")), StudyWalk.lessonRows(activity).map { StudyWalk.texts(it) })
    }

    /** S3: the theory entry opens the unit's theory page. */
    @Test
    fun theTheoryEntryOpensTheUnitsTheoryPage() {
        val activity = StudyWalk.openStudy("0931000003")
        StudyWalk.openEntry(activity, "Unit 1", R.id.ctlTheory)
        val theory = find<TheoryFragment>(activity)!!
        val page = theory.view!!.findViewById<WebView>(R.id.webView)
        assertEquals("https://learning.example/theory/unit-1.html", shadowOf(page).lastLoadedUrl)
    }

    /** S4: the grammar entry lists the unit's grammar lessons. */
    @Test
    fun theGrammarEntryListsTheGrammarLessons() {
        val activity = StudyWalk.openStudy("0931000004")
        StudyWalk.openEntry(activity, "Unit 1", R.id.goToGrammar)
        assertEquals(listOf(listOf("Lesson 2", "The verb to be", "0")), StudyWalk.lessonRows(activity).map { StudyWalk.texts(it) })
    }

    /** S4: a unit with no lessons yet says so, and its button goes back to the units. */
    @Test
    fun aUnitWithoutLessonsSaysSoAndGoesBack() {
        val activity = StudyWalk.openStudy("0931000014", paid = true)
        StudyWalk.openEntry(activity, "Unit 3", R.id.goToGame)
        BackendTest.await { find<ErrorDialog>(activity) != null }
        val message = find<ErrorDialog>(activity)!!.view!!
        assertEquals("Đang cập nhật dữ liệu", message.findViewById<TextView>(R.id.msgError).text.toString())
        message.findViewById<View>(R.id.buttonAction).performClick()
        BackendTest.idle(500)
        assertNull(find<GrammarFragment>(activity))
        assertNotNull(find<StudyHomeFragment>(activity))
    }
}

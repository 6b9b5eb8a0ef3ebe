package com.project.ui.screens.challenge.view

import android.view.View
import com.project.ui.customview.CourseExpiresDialog
import com.project.ui.screens.challenge.ChallengeWalk
import com.project.ui.screens.challenge.ChallengeWalk.find
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.project.BackendTest

/** Job C1: the challenge unit list from Home's practice button, with the trial lock. */
@RunWith(RobolectricTestRunner::class)
class ChallengeFragmentTest : BackendTest() {

    @Test
    fun unitsAreListedGrammarIsHiddenBelowGrade3AndALockedUnitOpensTheExpiryDialog() {
        val activity = ChallengeWalk.start("0933000001", grade = 2)
        ChallengeWalk.openChallenges(activity)

        val rows = ChallengeWalk.unitRows(activity)
        assertEquals(listOf("Unit 1", "Unit 2", "Unit 3"), rows.map { ChallengeWalk.texts(it).first() })
        assertTrue(ChallengeWalk.texts(rows[0]).contains("My family"))
        // Grade 2: only the vocabulary challenge is offered.
        rows.forEach { assertEquals(View.GONE, it.findViewById<View>(R.id.ln_challenge_grammar).visibility) }

        // The open unit unfolds its start panel; a unit locked on the trial opens the expiry dialog.
        ChallengeWalk.tapUnit(activity, "Unit 1")
        assertTrue(ChallengeWalk.unitRows(activity)[0].findViewById<View>(R.id.playVocabulary).isShown)
        assertEquals(null, find<CourseExpiresDialog>(activity))
        ChallengeWalk.tapUnit(activity, "Unit 2")
        assertNotNull(find<CourseExpiresDialog>(activity))
    }
}

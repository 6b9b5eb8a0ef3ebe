/*
 * Checks the learner's profile against what the stub server holds. Each test makes its own account
 * by phone through ProfileWalk and, where statistics are needed, seeds today's vocabulary and
 * grammar lessons with studiedToday before Home opens. The profile is opened from Home's avatar,
 * and its blocks are read as rows of one list by position, each scrolled into view first. Answers
 * arrive asynchronously, so the tests wait on the shown text with BackendTest.await before
 * asserting, and find dialogs by type once a tap has opened them.
 */
package com.project.ui.screens.profile

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.project.BackendTest
import com.project.ui.screens.detail_user.adapter.LearningDetailDialog
import com.project.ui.screens.detail_user.adapter.SkillLevelDialog
import com.project.ui.screens.detail_user.adapter.VocabularyProgressDialog
import com.project.ui.screens.profile.friends.view.FriendsAdapter
import com.project.ui.screens.profile.friends.model.ItemFriend
import com.project.ui.screens.profile.search.dialog.UserDetailDialog
import com.project.ui.screens.profile.ProfileWalk.account
import com.project.ui.screens.profile.ProfileWalk.dialog
import com.project.ui.screens.profile.ProfileWalk.home
import com.project.BackendTest.Companion.idle
import com.project.ui.screens.profile.ProfileWalk.list
import com.project.ui.screens.profile.ProfileWalk.openProfile
import com.project.ui.screens.profile.ProfileWalk.row
import com.project.ui.screens.profile.ProfileWalk.studiedToday
import com.project.ui.screens.profile.ProfileWalk.tap
import com.project.ui.screens.profile.ProfileWalk.texts
import com.wes.ups.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.courses
import stubserver.profile

/** Jobs P1-P5, P7, P8 and P11: the learner's profile, opened from Home's header. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProfileFragmentTest : BackendTest() {

    /** P1: the summary row shows the time, days and lessons the server holds for the learner. */
    @Test
    fun theSummaryShowsWhatTheServerHolds() {
        val me = account("0936000101", "Learner P1")
        studiedToday(me.userId)
        val activity = home(me)
        openProfile(activity)
        // The seeded time comes to 25 minutes: the 15-minute vocabulary lesson plus the 10-minute
        // grammar one. The summary is awaited until that total appears.
        BackendTest.await { "25p" in texts(row(list(activity), 0)) }

        val summary = texts(row(list(activity), 0))
        assertTrue(summary.toString(), summary.containsAll(listOf("25p", "25p/ngày", "1", "2", "0", "1 ngày liên tục ")))
        // Row 3 holds the comments, and its marks, 6 for grammar and 8 for vocabulary, are the
        // ones studiedToday stored.
        BackendTest.await { "Ngữ pháp: 6" in texts(row(list(activity), 3)) }
        val comments = texts(row(list(activity), 3))
        assertTrue(comments.toString(), comments.containsAll(listOf("Ngữ pháp: 6", "- Khá, cần luyện tập thêm", "Từ vựng: 8", "- Tốt, hãy giữ vững phong độ")))
    }

    /** A new learner's statistics are empty: zero time, and the skill row says there is no data yet. */
    @Test
    fun aNewLearnersStatisticsAreEmpty() {
        val activity = home(account("0936000100", "Learner New"))
        openProfile(activity)
        // Both rows are awaited together because the summary and the skill row load separately.
        // With nothing seeded, the skill row falls back to its no-data message.
        BackendTest.await { "0p" in texts(row(list(activity), 0)) && "Đang cập nhật dữ liệu" in texts(row(list(activity), 2)) }

        assertTrue(texts(row(list(activity), 0)).containsAll(listOf("0p/ngày", "0 ngày liên tục ")))
    }

    /** P2: a tap on today's bar opens that day's study detail. */
    @Test
    fun aTapOnADaysBarShowsThatDaysStudy() {
        val me = account("0936000102", "Learner P2")
        studiedToday(me.userId)
        val activity = home(me)
        openProfile(activity)
        val chart = row(list(activity), 1).findViewById<BarChart>(R.id.timeLearningChart)
        // A tap is only meaningful once the chart holds its data, so the entry count is awaited
        // first.
        BackendTest.await { chart.getData()?.getEntryCount() == 8 }

        // Today's bar is the last, at the right end of the chart.
        tap(chart, chart.width - 4 * chart.resources.displayMetrics.density - 3, chart.height / 2f)

        // Under xhdpi the density is 2, so the tap above lands 4 × 2 + 3 = 11 pixels left of the
        // chart's right edge.
        val detail = dialog<LearningDetailDialog>(activity)
        // The times match the seeded spans: vocabulary ran from 20 to 5 minutes before now (15
        // minutes), and grammar from 35 to 25 minutes before now (10 minutes).
        BackendTest.await { detail.view?.findViewById<TextView>(R.id.contentLession)?.text?.contains("Từ vựng: 1 bài - 15 phút 0 giây") == true }
        assertTrue(detail.view!!.findViewById<TextView>(R.id.contentLession).text.contains("Ngữ pháp: 1 bài - 10 phút 0 giây"))
    }

    /** P3: the vocabulary tab of the progress chart, and a tap on today's point, show that day's words. */
    @Test
    fun aTapOnADaysPointShowsThatDaysSkill() {
        val me = account("0936000103", "Learner P3")
        studiedToday(me.userId)
        val activity = home(me)
        openProfile(activity)
        val chartRow = row(list(activity), 1)
        val chart = chartRow.findViewById<LineChart>(R.id.chartStudyTimeByDay)
        BackendTest.await { chart.getData()?.getEntryCount() == 9 }
        idle(1000)

        // The row is fetched again so it is scrolled into view before the vocabulary tab is
        // clicked. The tap then hits the chart's right edge, where today's point lies.
        row(list(activity), 1).findViewById<View>(R.id.rd_vocabulary).performClick()
        idle()
        tap(chart, chart.width - 3f, chart.height / 2f)

        val detail = dialog<VocabularyProgressDialog>(activity)
        BackendTest.await { "mother" in texts(detail.view!!) }
        val shown = texts(detail.view!!)
        // 8/10 matches the seeded vocabulary mark of 8. The three words listed are as many as the
        // three vocabulary ids stored, two right and one wrong.
        assertTrue(shown.toString(), shown.containsAll(listOf("8/10", "Lesson 1-Unit 1", "mother", "father", "aunt")))
    }

    /** P4: the skill row lists the units and lessons practised, per tab. */
    @Test
    fun theSkillTabsShowProgressPerUnit() {
        val me = account("0936000104", "Learner P4")
        studiedToday(me.userId)
        val activity = home(me)
        openProfile(activity)
        // Row 2 is the skill row, showing its vocabulary tab until another tab is clicked.
        BackendTest.await { "Unit 1: My family" in texts(row(list(activity), 2)) }
        assertTrue("40/100 %" in texts(row(list(activity), 2)))

        row(list(activity), 2).findViewById<View>(R.id.tabGrammar).performClick()
        idle()
        val grammar = texts(row(list(activity), 2))
        assertTrue(grammar.toString(), grammar.containsAll(listOf("Lesson 2-Unit 1: The verb to be", "60/100 %")))
    }

    /** P5: the personal tab shows the learner's own details. */
    @Test
    fun thePersonalTabShowsTheLearnersDetails() {
        val me = account("0936000105", "Learner P5")
        val activity = home(me)
        val profile = openProfile(activity)
        profile.view!!.findViewById<View>(R.id.tabProfileUser).performClick()
        idle()

        val shown = texts(row(list(activity), 0))
        // The class 6A1 comes from ProfileWalk.account, which gives every account that class.
        assertTrue(shown.toString(), shown.containsAll(listOf("Learner P5", "0936000105", "6A1")))
    }

    /** P7: the friends tab suggests learners of the same school; adding one sends them a request. */
    @Test
    fun aSuggestedLearnerCanBeAskedToBeAFriend() {
        val me = account("0936000107", "Learner P7")
        val other = account("0936000117", "Aaa Suggested P7")
        val activity = home(me)
        val profile = openProfile(activity)
        profile.view!!.findViewById<View>(R.id.tabFriend).performClick()
        val adapter = list(activity).adapter as FriendsAdapter
        // The suggested learner shares region 2 and school 21 with the learner, as
        // ProfileWalk.account sets on every account. The await covers the list loading after the
        // tab switch.
        BackendTest.await { adapter.getFriends().orEmpty().any { it is ItemFriend && it.userId == other.userId } }

        // The list may hold entries that are not ItemFriend, so the row's position is found by
        // user id among the adapter's items.
        val index = adapter.getFriends()!!.indexOfFirst { it is ItemFriend && it.userId == other.userId }
        row(list(activity), index).findViewById<View>(R.id.btnAddFriend).performClick()
        BackendTest.await { ShadowToast.getTextOfLatestToast() == "Đã gửi lời mời kết bạn" }
        // Requests are kept under the receiver's id, then the sender's, so this checks that the
        // request went from me to the other learner.
        assertTrue(server.courses.friendRequests[other.userId]?.containsKey(me.userId) == true)
    }

    /** P7: scrolled to its end, the friends tab loads the next page of suggestions. */
    @Test
    fun theFriendsTabLoadsMoreSuggestionsAtItsEnd() {
        // Thirty more learners, all at the same school through account, give more suggestions than
        // the first page, which is expected to hold 25 entries.
        val me = account("0936000127", "Learner P7 More")
        (1..30).forEach { account("09361000%02d".format(it), "More P7 %02d".format(it)) }
        val activity = home(me)
        openProfile(activity).view!!.findViewById<View>(R.id.tabFriend).performClick()
        val adapter = list(activity).adapter as FriendsAdapter
        BackendTest.await { adapter.itemCount == 25 }

        // Position 24 is the last of the first 25, so scrolling there reaches the list's end and
        // must load the next page.
        list(activity).scrollToPosition(24)
        BackendTest.await { adapter.itemCount > 25 }
        idle()
        val userIds = adapter.getFriends()!!.filterIsInstance<ItemFriend>().map { it.userId }
        // Every suggested user must appear once; a page repeating earlier users would make the
        // distinct list shorter.
        assertEquals(userIds.distinct(), userIds)
    }

    /** P8: a friend's detail dialog removes the friend. */
    @Test
    fun aFriendCanBeRemoved() {
        val me = account("0936000108", "Learner P8")
        val friend = account("0936000118", "Friend P8")
        // The friendship is made on the server before Home opens, so the friends tab loads it on
        // its first request.
        server.profile.makeFriends(me.userId, friend.userId)
        val activity = home(me)
        val profile = openProfile(activity)
        profile.view!!.findViewById<View>(R.id.tabFriend).performClick()
        BackendTest.await { "Friend P8" in texts(row(list(activity), 0)) }

        val grid = row(list(activity), 0).findViewById<RecyclerView>(R.id.listFriend)
        // Row 0 holds a grid of friends, and its first cell is the only friend.
        grid.getChildAt(0).findViewById<View>(R.id.friend).performClick()
        val detail = dialog<UserDetailDialog>(activity)
        // In this dialog the test taps btnChallenge and expects it to remove the friend, which the
        // awaited toast confirms.
        detail.view!!.findViewById<View>(R.id.btnChallenge).performClick()
        BackendTest.await { ShadowToast.getTextOfLatestToast() == "Đã xóa bạn" }

        val header = texts(row(list(activity), 0))
        assertFalse(header.toString(), "Friend P8" in header)
        assertTrue(header.toString(), "Bạn bè (0)" in header)
        // The removal must reach both the header's count and the server's friend list.
        assertFalse(friend.userId in server.profile.friendsOf(me.userId))
    }

    /** P11: the school line of the header opens the skill-level dialog. */
    @Test
    fun theSchoolLineOpensTheSkillLevels() {
        val activity = home(account("0936000111", "Learner P11"))
        val profile = openProfile(activity)
        // The school line sits in the profile fragment's own view, not in a list row, so it is
        // clicked without scrolling.
        profile.view!!.findViewById<View>(R.id.tvSchool).performClick()

        val levels = dialog<SkillLevelDialog>(activity)
        assertTrue(texts(levels.view!!).toString(), "Sắp xếp câu" in texts(levels.view!!))
    }
}

/*
 * Builds one review page per exam result for a ViewPager, picking the fragment class from the
 * result's display type. setListData swaps in the whole list and makes the pager rebuild its
 * pages.
 */
package com.project.ui.screens.reviewresult

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.project.ui.screens.exam.examscreen.view.Model.ItemResultExam
import com.project.ui.screens.exam.fillmissingwords.view.FillMissingWordsFragment
import com.project.ui.screens.exam.sortsentence.SortSentenceFragment
import com.project.ui.screens.examination.answerthequestion.view.AnswerFragment

class QuestionPagerAdapter(@Suppress("DEPRECATION") fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
    private var listData: ArrayList<ItemResultExam> = ArrayList()

    override fun getItem(position: Int): Fragment {
        // Display types 1, 2 and 4 share AnswerFragment, and types 3 and 5 share
        // FillMissingWordsFragment. Any value not listed gives a blank Fragment, so the page count
        // still matches the list.
        return when (listData[position].exam.displayType) {
            1, 4, 2 -> AnswerFragment.factory.newInstance(listData[position], position, 1)
            3, 5 -> FillMissingWordsFragment.factory.newInstance(listData[position], position, "type.review")
            6 -> SortSentenceFragment.ExamReviewPageCreator.newInstance(listData[position], position, "type.review")
            else -> Fragment()
        }
    }

    override fun getCount(): Int {
        return listData.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Positions start at zero, so page 0 is titled "Câu 1".
        return "Câu ${position + 1}"
    }

    fun setListData(list: ArrayList<ItemResultExam>) {
        // Keeps the caller's list reference, so getCount and getItem read that same list from then
        // on.
        listData = list
        notifyDataSetChanged()
    }
}

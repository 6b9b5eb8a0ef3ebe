/*
 * Supplies one pager page per ItemResultExam, choosing the fragment class from the item's exam
 * displayType and titling each page by its one-based number. The list starts empty, so the pager
 * has no pages until setListData is called.
 */
package com.project.ui.screens.exam.examscreen.view.view

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.project.ui.screens.exam.examscreen.view.Model.ItemResultExam
import com.project.ui.screens.exam.fillmissingwords.view.FillMissingWordsFragment
import com.project.ui.screens.examination.answerthequestion.view.AnswerFragment
import com.project.ui.screens.exam.sortsentence.SortSentenceFragment

class ExamPagerAdapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {


    private var pageTitles = ArrayList<String>()
    private var listData = ArrayList<ItemResultExam>()

    override fun getItem(position: Int): Fragment {
        // Any displayType other than 1 to 6 falls through to a plain Fragment, so the page still
        // counts but shows nothing.
        return when (listData[position].exam.displayType) {
            1, 2, 4 -> AnswerFragment.factory.newInstance(listData[position], position)
            //Điền chữ
            3, 5 -> FillMissingWordsFragment.factory.newInstance(listData[position], position)
            //Sắp xếp thứ tự câu
            6 -> SortSentenceFragment.newInstance(listData[position], position)
            else -> Fragment()
        }
    }

    override fun getCount(): Int {
        return listData.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return "Câu ${position + 1}"
    }

    /**
     * Keeps the caller's list reference rather than a copy, and notifyDataSetChanged makes the
     * pager query getCount again.
     */
    fun setListData(list: ArrayList<ItemResultExam>) {
        listData = list
        notifyDataSetChanged()
    }

}

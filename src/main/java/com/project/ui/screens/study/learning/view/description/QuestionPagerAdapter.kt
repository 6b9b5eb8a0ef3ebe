/*
 * Feeds a pager one DescriptionFragment per position, built from the matching listData entry. The
 * state adapter may destroy and recreate these fragments, which rebuild themselves from their
 * arguments.
 */
package com.project.ui.screens.study.learning.view.description

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.project.ui.screens.study.learning.models.Question
import com.project.ui.screens.study.learning.models.QuestionLearn

class QuestionPagerAdapter(fragmentManager: FragmentManager, private var count: Int, private var listData: ArrayList<Question>) :
        FragmentStatePagerAdapter(fragmentManager) {
    override fun getItem(position: Int): Fragment {
        return createFragment(position)
    }

    fun createFragment(position: Int): DescriptionFragment {
        // Every entry must be a QuestionLearn, otherwise this cast throws ClassCastException.
        return DescriptionFragment.newInstance(listData[position] as QuestionLearn)
    }

    override fun getCount(): Int {
        // count must not exceed listData.size, because getItem indexes listData directly.
        return count
    }

}

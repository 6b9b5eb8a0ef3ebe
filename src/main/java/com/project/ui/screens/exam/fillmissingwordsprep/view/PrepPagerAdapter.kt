/*
 * Supplies one SentenceQuestionPageFragment for each entry in listPrep, so the page count equals
 * the list size. As a FragmentStatePagerAdapter, it may destroy off-screen pages and keep their
 * saved state, rebuilding them through getItem.
 */
package com.project.ui.screens.exam.fillmissingwordsprep.view

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.project.ui.screens.exam.fillmissingwordsprep.view.pagequestion.SentenceQuestionPageFragment
import com.project.ui.screens.exam.home.view.prep.model.ItemPrepQuestion163174

class PrepPagerAdapter(
    fm: FragmentManager,
    private val listPrep: ArrayList<ItemPrepQuestion163174>
) :
    FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = createPage(position)

    /**
     * Always builds a new fragment; the host reaches the live page through instantiateItem
     * instead.
     */
    fun createPage(position: Int): SentenceQuestionPageFragment =
        SentenceQuestionPageFragment.newInstance(listPrep[position])

    override fun getCount(): Int = listPrep.size
}

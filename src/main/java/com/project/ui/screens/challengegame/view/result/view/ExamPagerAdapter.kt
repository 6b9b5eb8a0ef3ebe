/*
 * Turns each exam entry in a list into the fragment that shows it, one pager page per entry. The
 * caller supplies the list through setExamList, which stores it and tells the pager its data
 * changed. The pager asks getCount for the number of pages and calls getItem for each page it
 * builds. getItem checks the runtime type of the entry at that position and passes the entry to
 * the matching fragment factory.
 */
package com.project.ui.screens.challengegame.view.result.view

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.project.ui.screens.challengegame.view.result.model.ItemDataChooseImage
import com.project.ui.screens.challengegame.view.result.model.ItemDataChoseRightWordMeaning
import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.project.ui.screens.challengegame.view.result.model.ItemDataLearnByMeaning
import com.project.ui.screens.challengegame.view.result.model.ItemDataPickWord
import com.project.ui.screens.chooseimage.result.ChooseImageResultFragment
import com.project.ui.screens.pickwordresult.PickWordResultFragment
import com.project.ui.screens.resultchoice.ResultChoiceMeaningFragment
import com.project.ui.screens.study.answerthequestion.model.ItemAnswerTheQuestion
import com.project.ui.screens.study.answerthequestion.view.AnswerTheQuestionFragment
import com.project.ui.screens.study.choicetextforimage.adapter.ChoiceTextRandomFragment
import com.project.ui.screens.study.choicetextforimage.model.ItemResultChoiceTextImage
import com.project.ui.screens.study.connect_word.model.ItemResultConectWordsVocabulary
import com.project.ui.screens.study.connect_word.views.ConnectWordFragment
import com.project.ui.screens.study.learning.view.type_learn_2.view.meaning.LearnByMeaningFragment
import com.project.ui.screens.study.learning.view.type_learn_2.view.model.ItemLearnByMeaning
import com.project.ui.screens.study.missingwordsingle.circle.fillwordcircle.FillWordCircleFragment
import com.project.ui.screens.study.missingwordsingle.circle.model.ItemSelectMissingWordCircleVocabulary
import com.project.ui.screens.study.missingwordsingle.rectangle.model.ItemSelectMissingWordRectangleVocabulary
import com.project.ui.screens.study.missingwordsingle.rectangle.single.SelectMissingWordSingleFragment
import com.project.ui.screens.study.sortword.model.ItemSortWord
import com.project.ui.screens.study.sortword.view.SortWordFragment

import java.util.ArrayList

class ExamPagerAdapter(fragmentManager: FragmentManager): FragmentStatePagerAdapter(fragmentManager) {


    /**
     * Starts empty, so a pager attached before setExamList shows no pages.
     */
    private var examList = ArrayList<ItemDataExam>()
    /**
     * Branches are tested top to bottom and the first type check that matches wins. If one entry
     * class extends another, the branch order decides which fragment is built. Each matching entry
     * is smart-cast to the checked type before it reaches its factory.
     */
    override fun getItem(position: Int): Fragment {
        // Throws if position is not below getCount, so the pager must only ask for positions
        // within the list.
        val exam = examList[position]
        return when(exam) {
            is ItemDataChooseImage -> {
                ChooseImageResultFragment.newInstance(exam)
            }
            is ItemDataLearnByMeaning -> {
                LearnByMeaningFragment()
            }
            is ItemDataChoseRightWordMeaning -> {
                ResultChoiceMeaningFragment.newInstance(exam)
            }
            is ItemDataPickWord -> {
                PickWordResultFragment.newInstance(exam)
            }
            is ItemSelectMissingWordCircleVocabulary -> {
                FillWordCircleFragment.newInstanceReview(exam)
            }
            is ItemResultChoiceTextImage -> {
                ChoiceTextRandomFragment.newInstanceReview(exam, 3)
            }
            is ItemResultConectWordsVocabulary -> {
                ConnectWordFragment.newReviewInstance(exam, 3)
            }
            is ItemSelectMissingWordRectangleVocabulary -> {
                SelectMissingWordSingleFragment.newInstance(exam, 2)
            }
            is ItemAnswerTheQuestion -> {
                AnswerTheQuestionFragment.newInstance(exam, 2)
            }
            is ItemLearnByMeaning -> {
                LearnByMeaningFragment.newInstance(exam, 2)
            }
            is ItemSortWord -> {
                SortWordFragment.newInstance(exam, 4)
            }
            else -> {
                Fragment()
            }
        }
    }

    override fun getCount(): Int {
        return examList.size
    }


    /**
     * Keeps the passed list itself rather than a copy, so changes the caller later makes to it
     * reach getCount and getItem.
     */
    fun setExamList(list: ArrayList<ItemDataExam>) {
        this.examList = list
        notifyDataSetChanged()
    }
}

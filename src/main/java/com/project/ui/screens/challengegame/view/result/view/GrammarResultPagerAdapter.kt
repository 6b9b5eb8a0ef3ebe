/*
 * Supplies the pages of the grammar result pager by turning each DataGrammarReview into the review
 * fragment that matches its concrete subtype. updateData swaps in the item list and index list and
 * tells the pager to refresh. getCount follows the item list, and the pager calls getItem whenever
 * a page has to be built. As a FragmentStatePagerAdapter, it lets the pager destroy pages far from
 * the current one while keeping their saved state, so getItem can run again for the same position.
 */
package com.project.ui.screens.challengegame.view.result.view

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.base.util.Logger
import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview
import com.project.ui.screens.challengegame.view.result.model.ItemIndex
import com.project.ui.screens.study.answerthequestion.model.ItemAnswerTheQuestionGrammar
import com.project.ui.screens.study.answerthequestion.view.AnswerTheQuestionFragment
import com.project.ui.screens.study.arrange_sentences.model.ItemArrangeSentencesGrammar
import com.project.ui.screens.study.arrange_sentences.views.ArrangeSentencesFragment
import com.project.ui.screens.study.arrange_sentences.views.ArrangeSentencesFragment2
import com.project.ui.screens.study.choicecorrectgrammar.model.ItemChoiceCorrectGrammar
import com.project.ui.screens.study.choicecorrectgrammar.view.ChoiceCorrectGrammarFragment
import com.project.ui.screens.study.classify_word.views.ClassifyWordFragment
import com.project.ui.screens.study.classify_word.views.ClassifyWordFragment2
import com.project.ui.screens.study.classify_word.views.ItemClassifyWordRandomGrammar
import com.project.ui.screens.study.complete_sentences.fragment.CompleteSentencesFragment
import com.project.ui.screens.study.complete_sentences.model.ItemCompleteSentenceGrammar
import com.project.ui.screens.study.missingwordsingle.circle.fillwordcircle.FillWordCircleFragment
import com.project.ui.screens.study.missingwordsingle.circle.model.ItemSelectMissingWordCircleGrammar
import com.project.ui.screens.study.missingwordsingle.rectangle.model.ItemSelectMissingWordRectangleGrammar
import com.project.ui.screens.study.missingwordsingle.rectangle.single.SelectMissingWordSingleFragment
import com.project.ui.screens.study.sortword.model.ItemSortWordGrammarReview
import com.project.ui.screens.study.sortword.view.SortWordFragment
import com.project.ui.screens.study.truefalse.fragment.TrueFalseFragment
import com.project.ui.screens.study.truefalse.model.ItemLearnByMeaningGrammar

class GrammarResultPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * updateData replaces this whole list; until then it is empty, so getCount is 0 and no page is
     * requested.
     */
    private var grammarList: ArrayList<DataGrammarReview> = ArrayList()

    private var indexList: ArrayList<ItemIndex> = ArrayList()

    override fun getItem(position: Int): Fragment {
        // The item is logged before the page is built; the pager only asks for positions below
        // getCount, so grammarList[position] stays in range.
        Logger.instance.logDebug("Result Review: ${grammarList[position]}")
        val item = grammarList[position]
        // The branch is chosen by the item's runtime type, and the number given to each factory is
        // a fixed value per branch, passed on unchanged.
        return when (item) {
            is ItemSortWordGrammarReview -> {
                SortWordFragment.newInstance(item, 6)
            }
            is ItemSelectMissingWordCircleGrammar -> {
                FillWordCircleFragment.newGrammarInstance(item, 8)
            }
            is ItemAnswerTheQuestionGrammar -> {
                AnswerTheQuestionFragment.newInstance(item, 7)
            }
            is ItemLearnByMeaningGrammar -> {
                TrueFalseFragment.newReviewInstance(item, 6)
            }
            is ItemChoiceCorrectGrammar -> {
                ChoiceCorrectGrammarFragment.newInstance(item, 4)
            }
            is ItemSelectMissingWordRectangleGrammar -> {
                SelectMissingWordSingleFragment.newInstance(item, 9)
            }
            is ItemCompleteSentenceGrammar -> {
                CompleteSentencesFragment.newInstance(item, 8)
            }
            is ItemClassifyWordRandomGrammar -> {
                // Classify items split on questionType: only 39 uses ClassifyWordFragment, and
                // every other value goes to ClassifyWordFragment2.
                if (item.question.questionType == 39) {
                    ClassifyWordFragment.newInstance(item, 4)
                } else {
                    ClassifyWordFragment2.newInstance(item, 5)
                }
            }
            is ItemArrangeSentencesGrammar -> {
                // Arrange items split the same way: only questionType 56 uses
                // ArrangeSentencesFragment, and every other value uses ArrangeSentencesFragment2.
                if (item.data.questionType == 56) {
                    ArrangeSentencesFragment.newReviewInstance(item, 2)
                } else {
                    ArrangeSentencesFragment2.newReviewInstance(item, 2)
                }

            }
            else -> Fragment()
        }
    }

    /**
     * The page count comes from grammarList alone; indexList does not affect it.
     */
    override fun getCount(): Int = grammarList.size

    /**
     * The lists are stored as given, not copied, so later changes by the caller are seen on the
     * next getItem. notifyDataSetChanged updates the page count, but pages already created are
     * kept as they are because getItemPosition keeps its default of POSITION_UNCHANGED.
     */
    fun updateData(listData: ArrayList<DataGrammarReview>, listItem: ArrayList<ItemIndex>) {
        grammarList = listData
        indexList = listItem
        notifyDataSetChanged()
    }

}

/*
 * Supplies one review page per item, choosing the page fragment from the item's runtime type and,
 * for general review items, from the question's display type. As a state pager adapter, it creates
 * pages on demand through getItem and may drop off-screen pages, keeping only their saved state.
 */
package com.project.ui.screens.arena.home.view.result_arena.view

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.base.util.Logger
import com.project.chat.msg.ItemQuestionArena
import com.project.ui.screens.arena.home.view.maingame.model.DataArenaReview
import com.project.ui.screens.arena.home.view.maingame.model.ItemDataReviewArena
import com.project.ui.screens.arena.home.view.result_arena.model.ItemDataChooseImageArena
import com.project.ui.screens.arena.listen_complete_paragraph.view.ListenCompleteParagraphFragment
import com.project.ui.screens.challengegame.view.result.model.ItemIndex
import com.project.ui.screens.study.answerthequestion.view.AnswerTheQuestionFragment
import com.project.ui.screens.study.arenaopposite.view.ChoiceOppositeFragment
import com.project.ui.screens.study.chooserightanswer.ChooseRightAnswerFragment
import com.project.ui.screens.study.chooserightimage.view.ChooseRightImageFragment

class ResultPagerAdapter(fm: FragmentManager): FragmentStatePagerAdapter(fm) {
    // Lưu trữ danh sách
    private var items = ArrayList<DataArenaReview>()
    private var itemIndexes = ArrayList<ItemIndex>()


    /**
     * Every branch returns a fragment, so each position gets a page even for items it cannot
     * display.
     */
    override fun getItem(position: Int): Fragment {
        Logger.instance.logDebug("Result Review: " + items[position])
       val data = items[position]

        if (data is ItemDataReviewArena) {

            // Xác định kiểu câu hỏi
            val displayType = (data.question as? ItemQuestionArena)?.displayType ?: 0
            // A question that is not an ItemQuestionArena yields 0, which, like any unlisted code,
            // falls through to an empty Fragment.
            return when(displayType) {
                24 ->
                    ChooseRightAnswerFragment.newInstance(data)
                445 ->  AnswerTheQuestionFragment.newInstance(data)
                446 ->  ChoiceOppositeFragment.newInstance(data)
                447 -> ListenCompleteParagraphFragment.newInstance(data)
                else -> Fragment()
            }
        } else if (data is ItemDataChooseImageArena) {
            return ChooseRightImageFragment.newInstance(data)

        } else {

            return Fragment()
        }
    }

    /**
     * The count follows items, which stays empty until updateItems runs.
     */
    override fun getCount(): Int {
        return items.size
    }

    /**
     * Keeps the caller's list references rather than copies, then tells the pager to recount and
     * refresh.
     */
    public fun updateItems(listData: ArrayList<DataArenaReview>, listItem: ArrayList<ItemIndex>) {
        items = listData
        itemIndexes = listItem
        this.notifyDataSetChanged()
    }
}

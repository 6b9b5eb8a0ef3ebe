/*
 * Shows reviewed arena answers as a swipeable pager, with a horizontal strip of question numbers
 * above it. The list arrives as a parcelable argument and is restored into the presenter in
 * onCreate. onViewCreated then builds the index strip and the pager from that one list. Swiping
 * and tapping both end in onPageSelected or the click handler, which keep the pager page, the
 * selected index and the action bar number on the same position.
 */
package com.project.ui.screens.arena.home.view.result_arena.view

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.base.view.ActionBarProvider
import com.base.fragment.BaseFragment
import com.wes.ups.R.id as ViewIds
import com.project.ui.actionbar.ActionBarGameChallenge
import com.project.ui.screens.arena.home.view.maingame.model.DataArenaReview
import com.project.ui.screens.arena.home.view.result_arena.presenter.ResultArenaPresenter
import com.project.ui.screens.challengegame.view.result.model.ItemIndex
import com.project.ui.screens.challengegame.view.result.view.ResultIndexAdapter
import com.wes.ups.R

class ResultArenaFragment: BaseFragment(), ViewPager.OnPageChangeListener, ResultArenaView {

    companion object {
        /**
         * Stores the list under key.data, the key onCreate reads back. The element type must be
         * Parcelable for this call to compile.
         */
        fun newInstance(list: ArrayList<DataArenaReview>): ResultArenaFragment {
            val fragment = ResultArenaFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("key.data", list)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_result_arena
    }
    private lateinit var presenter: ResultArenaPresenter

    private var enabled = true
    private lateinit var adapter: ResultIndexAdapter
    private lateinit var actionBarController: ActionBarGameChallenge
    private lateinit var pagerResultAdapter:ResultPagerAdapter

    override fun hasActionBar(): Boolean {
        return enabled
    }

    /**
     * Creates the action bar controller here. onViewCreated uses it, so this must run first or the
     * lateinit access throws.
     */
    override fun getBinder(): ActionBarProvider {
        actionBarController = ActionBarGameChallenge(this)
        return actionBarController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ResultArenaPresenter(this)
        // With no arguments or nothing under the key, this falls back to an empty list, so the
        // loop below builds no indexes.
        presenter.listData = arguments?.getParcelableArrayList("key.data")?: ArrayList<DataArenaReview>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionBarController.setTag("Kết quả")
        // The screen starts on the first question, so the title shows number 1 to match index 0
        // being preselected.
        val gameName = resources.getString(R.string.question_game_number, 1)
        actionBarController.setUnitNumber(gameName)
        val listIndex = this.view?.findViewById<RecyclerView>(ViewIds.listIndex)
        listIndex!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The index is zero-based, so tapping index 2 jumps to page 2 and shows number 3 in the
        // action bar.
        adapter = ResultIndexAdapter { index ->
            val pagerResult = this.view!!.findViewById<ViewPager>(ViewIds.pagerResult)
            pagerResult.currentItem = index
            val gameName =  resources.getString(R.string.question_game_number, index+1)
            actionBarController.setUnitNumber(gameName)
        }
        listIndex.adapter = adapter
        // Hiển thị dữ liệu
        val listIndexData = ArrayList<ItemIndex>()
        // On an empty list the range 0..-1 has no elements. Only the item at 0 starts selected.
        for (i in 0..presenter.listData.size-1) {
            listIndexData.add(ItemIndex(i, presenter.listData[i].reviewed, i==0))
        }
        adapter.setListData(listIndexData)
        val pagerResult = this.view!!.findViewById<ViewPager>(ViewIds.pagerResult)
        pagerResult.pageMargin = resources.getDimensionPixelSize(R.dimen.space_extreme_large)
        // Uses the child fragment manager because each page is a fragment nested inside this one.
        pagerResultAdapter = ResultPagerAdapter(childFragmentManager)
        pagerResult.adapter = pagerResultAdapter
        pagerResult.setOnPageChangeListener(this)
        // Passes the same index list the strip uses, so both hold one shared object.
        pagerResultAdapter.updateItems(presenter.listData, listIndexData)
    }

    override fun setState(state: Int) {
        super.setState(state)
        if (isReady()) {
        }
    }


    /**
     * Runs on a swipe, and when a tap sets currentItem to a different page. It syncs the strip
     * selection, the strip's scroll position and the title number.
     */
    override fun onPageSelected(position: Int) {
        adapter.selectItem(position)
        val listIndex = this.view?.findViewById<RecyclerView>(ViewIds.listIndex)
        listIndex!!.scrollToPosition(position)
        val gameName =  resources.getString(R.string.question_game_number, position+1)
        actionBarController.setUnitNumber(gameName)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

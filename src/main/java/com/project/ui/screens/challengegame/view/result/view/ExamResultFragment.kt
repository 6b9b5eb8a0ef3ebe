/*
 * Shows the review of a finished exam: a horizontal strip of numbered question indices sits above
 * a ViewPager that has one page per ItemDataExam passed to newInstance. The list travels as a
 * parcelable argument and is read back in onCreate into a ResultStoreImpl. onViewCreated then
 * builds both adapters from that store. The strip and the pager stay in step both ways: tapping an
 * index moves the pager, and a page change selects the index, scrolls the strip to it and updates
 * the action bar's one-based question counter.
 */
package com.project.ui.screens.challengegame.view.result.view

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.base.view.ActionBarProvider
import com.base.fragment.BaseFragment
import com.wes.ups.R.id as ViewIds
import com.project.ui.actionbar.ActionBarGameChallenge
import com.project.ui.screens.challengegame.view.result.model.ItemDataExam
import com.project.ui.screens.challengegame.view.result.model.ItemIndex
import com.project.ui.screens.challengegame.view.result.store.ResultStore
import com.project.ui.screens.challengegame.view.result.store.ResultStoreImpl
import com.wes.ups.R

class ExamResultFragment : BaseFragment(), ViewPager.OnPageChangeListener, ResultView {

    companion object Factory {
        /**
         * Both this factory and onCreate use the key "key.data", so changing one without the other
         * leaves the screen empty.
         */
        fun newInstance(
                list: ArrayList<ItemDataExam>
        ): ExamResultFragment {
            val args = Bundle()
            args.putParcelableArrayList("key.data", list)
            val fragment = ExamResultFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = layoutId

    private val layoutId = R.layout.layout_result_challenge

    override fun hasActionBar(): Boolean = hasActionBar

    private var hasActionBar = true

    override fun getBinder(): ActionBarProvider {
        // actionBarController is only assigned here, so onViewCreated and onPageSelected depend on
        // this having run first; each call replaces the controller with a new one.
        actionBarController = ActionBarGameChallenge(this)
        return actionBarController
    }

    private lateinit var actionBarController: ActionBarGameChallenge

    private lateinit var resultStore: ResultStore

    private lateinit var adapter: ResultIndexAdapter

    private lateinit var pagerResultAdapter: ExamPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resultStore = ResultStoreImpl(this)
        // With no arguments, or no list under the key, the store gets an empty list and the strip
        // and pager show no items.
        val listData = arguments?.getParcelableArrayList<ItemDataExam>("key.data") ?: ArrayList()
        resultStore.setListData(listData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionBarController.apply {
            setTag("Kết quả")
            // The counter starts at question 1 because the pager opens on position 0.
            setUnitNumber(resources.getString(R.string.question_game_number, 1))
        }
        val rvResultIndex = view.findViewById<RecyclerView>(ViewIds.listIndex)
        rvResultIndex.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Setting currentItem makes the pager fire onPageSelected when the page actually changes,
        // and that callback also updates the strip's selection.
        adapter = ResultIndexAdapter { position ->
            val pager = view.findViewById<ViewPager>(ViewIds.pagerResult)
            pager.currentItem = position
            actionBarController.setUnitNumber(resources.getString(R.string.question_game_number, position + 1))

        }
        rvResultIndex.adapter = adapter
        //prepare list index
        val list = ArrayList<ItemIndex>()
        for (i in 0 until resultStore.getListData().size) {
            val isCheck = resultStore.getListData()[i].isChecked
            // Each index keeps the position and checked state of its exam item; the last flag is
            // true only for position 0, the page shown first.
            list.add(ItemIndex(i, isCheck, i == 0))
        }
        adapter.setListData(list)

        val viewPager = view.findViewById<ViewPager>(ViewIds.pagerResult)
        viewPager.pageMargin = resources.getDimensionPixelSize(R.dimen.space_extreme_large)
        pagerResultAdapter = ExamPagerAdapter(childFragmentManager)
        viewPager.adapter = pagerResultAdapter
        viewPager.setOnPageChangeListener(this)
        pagerResultAdapter.setExamList(resultStore.getListData())
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // The counter shows position + 1, so position 2 reads as question 3; scrolling the strip
        // keeps the selected index visible.
        adapter.selectItem(position)
        view?.findViewById<RecyclerView>(ViewIds.listIndex)?.scrollToPosition(position)
        actionBarController.setUnitNumber(resources.getString(R.string.question_game_number, position + 1))
    }

    override fun setState(state: Int) {
        super.setState(state)
        isReady()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

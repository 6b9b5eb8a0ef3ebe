/*
 * Shows the review of a finished grammar challenge: a horizontal strip of numbered indices sits
 * above a ViewPager with one review page per DataGrammarReview given to newInstance. The list is
 * passed as a parcelable argument and read back in onCreate into a ResultStoreImpl through its
 * grammar setter. onViewCreated builds the index list once and hands the same list to both the
 * strip adapter and the pager adapter. Tapping an index moves the pager, and each page change
 * selects the matching index, scrolls to it and updates the one-based question counter in the
 * action bar.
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
import com.project.ui.screens.challengegame.view.chooseRightAnswer.model.DataGrammarReview
import com.project.ui.screens.challengegame.view.result.model.ItemIndex
import com.project.ui.screens.challengegame.view.result.store.ResultStore
import com.project.ui.screens.challengegame.view.result.store.ResultStoreImpl
import com.wes.ups.R

class GrammarResultFragment : BaseFragment(), ViewPager.OnPageChangeListener, ResultView {

    companion object Factory {
        fun newInstance(
                list: ArrayList<DataGrammarReview>
        ): GrammarResultFragment {
            val args = Bundle()
            // onCreate reads the list back under this same "key.data" key, so the two must match.
            args.putParcelableArrayList("key.data", list)
            val fragment = GrammarResultFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = layoutId

    private val layoutId = R.layout.layout_result_challenge

    override fun hasActionBar(): Boolean = hasActionBar

    private var hasActionBar = true

    override fun getBinder(): ActionBarProvider {
        // The lateinit controller gets its only assignment here; onViewCreated and onPageSelected
        // use it and would throw if this had not run first.
        actionBarController = ActionBarGameChallenge(this)
        return actionBarController
    }

    private lateinit var actionBarController: ActionBarGameChallenge

    private lateinit var resultStore: ResultStore

    private lateinit var adapter: ResultIndexAdapter

    private lateinit var pagerResultAdapter: GrammarResultPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resultStore = ResultStoreImpl(this)
        // A missing argument or list falls back to an empty list, which yields no indices and no
        // pages.
        val listData = arguments?.getParcelableArrayList<DataGrammarReview>("key.data") ?: ArrayList()
        resultStore.setListDataGrammar(listData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionBarController.apply {
            setTag("Kết quả")
            setUnitNumber(resources.getString(R.string.question_game_number, 1))
        }
        val rvResultIndex = view.findViewById<RecyclerView>(ViewIds.listIndex)
        rvResultIndex.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // Changing currentItem triggers onPageSelected when the page differs, which keeps the
        // strip selection in step with the pager.
        adapter = ResultIndexAdapter { position ->
            val pager = view.findViewById<ViewPager>(ViewIds.pagerResult)
            pager.currentItem = position
            actionBarController.setUnitNumber(resources.getString(R.string.question_game_number, position + 1))
        }
        rvResultIndex.adapter = adapter
        //prepare list index
        val list = ArrayList<ItemIndex>()
        for (i in 0 until resultStore.getListDataGrammar().size) {
            val isCheck = resultStore.getListDataGrammar()[i].isChecked
            // The last flag is true only for index 0, matching the page the pager opens on;
            // isCheck is copied from each grammar item.
            list.add(ItemIndex(i, isCheck, i == 0))
        }
        adapter.setListData(list)

        val viewPager = view.findViewById<ViewPager>(ViewIds.pagerResult)
        viewPager.pageMargin = resources.getDimensionPixelSize(R.dimen.space_extreme_large)
        pagerResultAdapter = GrammarResultPagerAdapter(childFragmentManager)
        viewPager.adapter = pagerResultAdapter
        viewPager.setOnPageChangeListener(this)
        // The pager adapter receives the same index list the strip uses, so both sides hold the
        // same ItemIndex objects.
        pagerResultAdapter.updateData(resultStore.getListDataGrammar(), list)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        adapter.selectItem(position)
        view?.findViewById<RecyclerView>(ViewIds.listIndex)?.scrollToPosition(position)
        // A selected position of 4 shows question 5 in the action bar.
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

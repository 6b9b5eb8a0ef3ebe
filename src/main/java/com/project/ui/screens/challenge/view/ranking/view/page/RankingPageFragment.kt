/*
 * Shows one ranking page. onCreate reads the list from the arguments, and onViewCreated sorts it
 * by mark and hands it to a RankingPageAdapter, or shows a placeholder text when the list is
 * empty. newInstance stores the list under "key.position", and onCreate reads it back from that
 * key.
 */
package com.project.ui.screens.challenge.view.ranking.view.page

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.base.fragment.BaseFragment
import com.project.ui.screens.challenge.view.ranking.model.RankingItem
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_page_ranking_challenge.*

class RankingPageFragment : BaseFragment() {
    private var items: ArrayList<RankingItem> = arrayListOf()
    private lateinit var adapter: RankingPageAdapter
    override fun getLayoutId(): Int = R.layout.layout_page_ranking_challenge

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the arguments or the key are missing, the list is empty, so the placeholder is shown.
        items = arguments?.getParcelableArrayList("key.position") ?: arrayListOf()
    }

    companion object {
        fun newInstance(listRank: ArrayList<RankingItem>): RankingPageFragment {
            val fragment = RankingPageFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList("key.position", listRank)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // INVISIBLE keeps the list's space in the layout while the placeholder text is shown.
        if (items.isEmpty()) {
            txtUpdateData.visibility = View.VISIBLE
            listPageRanking.visibility = View.INVISIBLE
        } else {
            txtUpdateData.visibility = View.GONE
            listPageRanking.visibility = View.VISIBLE
        }
        adapter = RankingPageAdapter()
        // Highest mark first
        if (items.size > 1) {
            // The sort happens in place. Reversing the compare gives descending order, so marks 3,
            // 9, 5 become 9, 5, 3. The sort is stable, so equal marks keep the order they arrived
            // in.
            items.sortWith(Comparator<RankingItem> { o1, o2 ->
                val left = o1.mark
                val right = o2.mark
                right.compareTo(left)
            })
        }
        listPageRanking.layoutManager = LinearLayoutManager(context)
        listPageRanking.adapter = adapter
        // The list is sorted before it goes to the adapter because the adapter ranks rows and
        // hands out medals by position.
        adapter.setItems(items)
    }
}

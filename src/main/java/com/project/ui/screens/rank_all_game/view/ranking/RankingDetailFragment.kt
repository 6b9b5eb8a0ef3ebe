/*
 * Shows a ranking screen for a list of RankingItem passed in through the fragment arguments.
 * newInstance stores the list under a bundle key that onCreate reads back, so both must use the
 * same key. onViewCreated sorts the list by mark, highest first, and fills up to three podium
 * slots from its first entries. It then hands the same sorted list to a RankingAdapter for the
 * full list. An empty list shows a dialog instead and leaves the adapter empty.
 */
package com.project.ui.screens.rank_all_game.view.ranking

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.base.fragment.BaseFragment
import com.base.util.loadImage
import com.project.ui.audio.DialogHelper
import com.project.ui.screens.challenge.view.ranking.model.RankingItem
import com.wes.ups.R
import kotlinx.android.synthetic.main.page_ranking_detail.*

class RankingDetailFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.page_ranking_detail

    private var rankingItems: ArrayList<RankingItem> = arrayListOf()
    private lateinit var adapter: RankingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to an empty list when there are no arguments or no list under the key.
        rankingItems = arguments?.getParcelableArrayList<RankingItem>("key.position") ?: arrayListOf()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // sort data
        if (rankingItems.size > 1) {
            // Sorts by mark, highest first: marks 5, 9, 7 become 9, 7, 5, so index 0 is the top
            // scorer. A single-item list needs no sorting.
            rankingItems.sortWith(compareByDescending { it.mark })
        }
        adapter = RankingAdapter()
        listRank.layoutManager = LinearLayoutManager(context)
        when {
            rankingItems.size <= 0 -> {
                DialogHelper.showProgressDialog(fragmentManager, "data null")
            }
            else -> {
                // Top 1
                ivUser1.loadImage(rankingItems[0].avatarPath)
                ivUser1.visibility = View.VISIBLE
                iv_Crown.visibility = View.VISIBLE
                txtUser1.text = rankingItems[0].userName
                txtUser1.visibility = View.VISIBLE
                txtPoint1.text = rankingItems[0].mark.toString()
                txtPoint1.visibility = View.VISIBLE

                // Top 2
                if (rankingItems.size > 1) {
                    val rankItem = rankingItems[1]
                    ivUser2.loadImage(rankItem.avatarPath)
                    ivUser2.visibility = View.VISIBLE
                    txtUser2.text = rankItem.userName
                    txtUser2.visibility = View.VISIBLE
                    txtPoint2.text = rankItem.mark.toString()
                    txtPoint2.visibility = View.VISIBLE
                }
                // Top 3
                if (rankingItems.size > 2) {
                    val rankItem = rankingItems[2]
                    ivUser3.loadImage(rankItem.avatarPath)
                    ivUser3.visibility = View.VISIBLE
                    txtUser3.text = rankItem.userName
                    txtUser3.visibility = View.VISIBLE
                    txtPoint3.text = rankItem.mark.toString()
                    txtPoint3.visibility = View.VISIBLE
                }

                // The adapter gets the whole sorted list, so the top three also appear as its
                // first three rows.
                adapter.setItems(rankingItems)
            }
        }
        // Attached in both branches; on empty input the adapter has no items.
        listRank.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(listRank: ArrayList<RankingItem>): RankingDetailFragment {
            val fragment = RankingDetailFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(
                "key.position",
                listRank
            )
            fragment.arguments = bundle
            return fragment
        }
    }
}

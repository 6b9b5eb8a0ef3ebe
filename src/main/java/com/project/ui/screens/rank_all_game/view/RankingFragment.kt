/*
 * Shows overall rankings in a three-page pager switched by day, week and month tabs, and lets the
 * user pick a ranking scope through a dialog. Every fetchRanking call sends two pieces of shared
 * state, period and rankType: tab taps change period, and the dialog result changes rankType and
 * selectedIndex. onViewCreated builds the pager adapter and the scope list before wiring the tabs.
 * onActivityCreated then makes the first fetch with the defaults "day" and 1. Fetched data
 * replaces the adapter's items, which rebuilds the pages.
 */
package com.project.ui.screens.rank_all_game.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.view.ActionBarProvider
import com.project.ui.LessonCatalog
import com.project.ui.actionbar.ActionBarRank
import com.project.ui.audio.DialogHelper
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.customview.RankingDialog
import com.project.ui.screens.rank_all_game.model.ItemDataRanking
import com.wes.ups.R

class RankingFragment : BaseFragment() {

    /**
     * hasActionBar returns this flag, which starts as true.
     */
    private var isEnabled = true
    private lateinit var actionBarController: ActionBarRank
    private lateinit var adapter: RankingPagerAdapter
    /**
     * Scope choices offered in the picker; their ids are numeric strings, and the picker's result
     * string is parsed to an Int for rankType.
     */
    private var rankItems = arrayListOf<ItemDataRanking>()
    /**
     * Sent as-is to getRankingAll; tab taps set it to day, week or month.
     */
    private var period = "day"
    /**
     * Ranking scope sent with each fetch; it starts at 1, the id of the first scope item.
     */
    private var rankType = 1
    /**
     * Index into rankItems of the current scope; passed to the picker and updated from its result.
     */
    private var selectedIndex = 0
    /**
     * setupTabListeners and onActivityResult rely on the controller created here, since
     * actionBarController is lateinit.
     */
    override fun getBinder(): ActionBarProvider {
        actionBarController = ActionBarRank(this)
        return actionBarController
    }

    override fun hasActionBar(): Boolean {
        return isEnabled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before fetchRanking can fill it, and rankItems must be loaded
        // before setupTabListeners reads rankItems[selectedIndex].
        adapter = RankingPagerAdapter(childFragmentManager)
        val viewPager = view.findViewById<ViewPager>(ViewIds.pageRanking)
        viewPager.adapter = adapter
        loadRankItems()
        setupTabListeners()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fetchRanking()
    }

    private fun loadRankItems() {
        // Each scope pairs a numeric id with the label shown in the picker and in the action bar.
        rankItems.add(ItemDataRanking("1", "Cả nước"))
        rankItems.add(ItemDataRanking("2", "Trong danh sách bạn bè"))
        rankItems.add(ItemDataRanking("3", "Trong khu vực"))
        rankItems.add(ItemDataRanking("4", "Trong trường"))
        rankItems.add(ItemDataRanking("5", "Trong lớp"))
    }

    private fun setupTabListeners() {
        actionBarController.setTag("Xếp hạng")
        actionBarController.setHighLightText(rankItems[selectedIndex].name)
        val tabDay = view!!.findViewById<LinearLayout>(ViewIds.tabDay)
        val tabWeek = view!!.findViewById<LinearLayout>(ViewIds.tabWeek)
        val tabMonth = view!!.findViewById<LinearLayout>(ViewIds.tabMonth)
        tabDay.setOnClickListener {
            // Each tab first restores all three tabs to their default look, then marks itself,
            // moves the pager to its page (0, 1 or 2 of the adapter's three) and refetches with
            // its period.
            resetTabStyles()
            tabDay.background = ContextCompat.getDrawable(activityContext,R.drawable.tab_disable)
            view!!.findViewById<UPSTextView>(ViewIds.textDay).setTextColor(ContextCompat.getColor(activityContext,R.color.colorTabTextSelected))
            view!!.findViewById<ViewPager>(ViewIds.pageRanking).currentItem = 0
            period = "day"
            fetchRanking()

        }
        tabWeek.setOnClickListener {
            resetTabStyles()
            tabWeek.background = ContextCompat.getDrawable(activityContext,R.drawable.tab_disable)
            view!!.findViewById<UPSTextView>(ViewIds.textWeek).setTextColor(ContextCompat.getColor(activityContext,R.color.colorTabTextSelected))
            view!!.findViewById<ViewPager>(ViewIds.pageRanking).currentItem = 1
            period = "week"
            fetchRanking()

        }
        tabMonth.setOnClickListener {
            resetTabStyles()
            tabMonth.background = ContextCompat.getDrawable(activityContext,R.drawable.tab_disable)
            view!!.findViewById<UPSTextView>(ViewIds.textMonth).setTextColor(ContextCompat.getColor(activityContext,R.color.colorTabTextSelected))
            view!!.findViewById<ViewPager>(ViewIds.pageRanking).currentItem = 2
            period = "month"
            fetchRanking()
        }

    }

    /**
     * Default look: left, middle and right drawables with white text on each tab.
     */
    private fun resetTabStyles() {
        val tabDay = view!!.findViewById<LinearLayout>(ViewIds.tabDay)
        tabDay.background = ContextCompat.getDrawable(activityContext,R.drawable.tab_left_enable)
        val tabWeek = view!!.findViewById<LinearLayout>(ViewIds.tabWeek)
        tabWeek.background = ContextCompat.getDrawable(activityContext,R.drawable.tab_middle_enable)
        val tabMonth = view!!.findViewById<LinearLayout>(ViewIds.tabMonth)
        tabMonth.background = ContextCompat.getDrawable(activityContext,R.drawable.tab_right_enable)
        view!!.findViewById<UPSTextView>(ViewIds.textDay).setTextColor(ContextCompat.getColor(activityContext,R.color.white))
        view!!.findViewById<UPSTextView>(ViewIds.textWeek).setTextColor(ContextCompat.getColor(activityContext,R.color.white))
        view!!.findViewById<UPSTextView>(ViewIds.textMonth).setTextColor(ContextCompat.getColor(activityContext,R.color.white))

    }

    override fun getLayoutId(): Int {
        return R.layout.ranking_all_game_fragment
    }

    override fun setState(state: Int) {
        when (state) {
            // 123 opens the picker for the ranking scope
            123 -> {
                // selectedIndex preselects the current scope, and the target fragment plus request
                // code route the pick back to onActivityResult.
                RankingDialog.newInstance(selectedIndex, rankItems, "Xếp hạng theo").apply {
                    setTargetFragment(this@RankingFragment, REQUEST_CODE_RANKING_SELECT)
                    show(this@RankingFragment.fragmentManager, "")
                }
            }
        }
    }
    companion object {
        private val REQUEST_CODE_RANKING_SELECT = 125
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // A cancelled or failed pick leaves the scope and the action bar text unchanged.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQUEST_CODE_RANKING_SELECT -> {
                // A missing result keeps the previous rankType, while selectedIndex falls back to
                // 0 when the intent is null or has no position.
                intent?.getStringExtra("data.result")?.let { rankType = it.toInt() }
                val res = intent?.getStringExtra("data.name")
                selectedIndex = intent?.getIntExtra("data.position",0) ?: 0
                actionBarController.setHighLightText(res + "")
                // Refetch so the pages reflect the newly chosen scope.
                fetchRanking()
            }
        }
    }

    private fun fetchRanking(){
        // Always asks for the first page with the default limit, using the current period and
        // rankType.
        api?.getRankingAll("",
                0,LessonCatalog.defaultLimit,
                period,
                rankType,
                { _, err ->
                    // request failed
                    Log.e("get all ranking",err.message)
                },
                { _, response ->
                    val data = response.data
                    if(data!=null){
                        // As in RankingChallengeFragment: a pager whose view is gone is not rebuilt.
                        if (view == null) return@getRankingAll
                        // The old list is cleared, then the new list is set, so the adapter
                        // rebuilds every page from the fresh data.
                        adapter.clearItems()
                        adapter.setItems(data)
                    }else{
                        // A success without data shows an error dialog, while a failed request is
                        // only logged.
                        DialogHelper.showErrorDialog(fragmentManager, "")
                    }
                })
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows a learner profile in one pull-to-refresh list that switches between three adapters:
 * learning progress, profile info and friends. The integer argument decides the mode: with 2 it
 * shows the ItemFriend passed in, blocks the info and friends tabs and never creates the view
 * model; with any other value it reads the current user from UserPreferences and observes an
 * activity-scoped UserProfileViewModel that feeds the friends adapter. On view creation it starts
 * several independent API calls, and their callbacks fill the progress adapter; the three
 * skill-unit calls run as a chain that shares processSummary. Friend dialogs are opened with
 * request code 224 and report back through onActivityResult, which adds or deletes a friend.
 */
package com.project.ui.screens.profile

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import com.base.fragment.BaseFragment
import com.base.util.loadImage
import com.base.util.replaceFragmentInFragment
import com.base.view.ActionBarProvider
import com.base.views.pullrefreshview.AppScrollListener
import com.project.statistic.developmentprogress.ItemProgress
import com.project.statistic.developmentprogress.ProgressByCategory
import com.project.ui.actionbar.ActionBarProfile
import com.project.ui.audio.DialogHelper
import com.project.ui.audio.ScreenUtils
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.detail_user.adapter.ExamScoreDialog
import com.project.ui.screens.detail_user.adapter.GrammarProgressDialog
import com.project.ui.screens.detail_user.adapter.LearningDetailDialog
import com.project.ui.screens.detail_user.adapter.SkillLevelDialog
import com.project.ui.screens.detail_user.adapter.VocabularyProgressDialog
import com.project.ui.screens.profile.editprofile.view.EditProfileFragment
import com.project.ui.screens.profile.friendinfo.FriendInfoAdapter
import com.project.ui.screens.profile.friends.model.FriendListResponse
import com.project.ui.screens.profile.friends.model.FriendPage
import com.project.ui.screens.profile.friends.model.ItemFriend
import com.project.ui.screens.profile.friends.model.ItemFriendProfile
import com.project.ui.screens.profile.friends.view.FriendListFragment
import com.project.ui.screens.profile.friends.view.FriendsAdapter
import com.project.ui.screens.profile.learningprocess.model.ProcessItem
import com.project.ui.screens.profile.learningprocess.model.ProcessSummary
import com.project.ui.screens.profile.learningprocess.view.LearningProcessAdapter
import com.project.ui.screens.profile.model_result.DailyTimeLog
import com.project.ui.screens.profile.model_result.Profile03Response
import com.project.ui.screens.profile.search.SearchFragment
import com.project.ui.screens.profile.search.dialog.UserDetailDialog
import com.project.viewmodel.UserProfileViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_user_profile.*
import java.util.Calendar
import kotlin.math.min

class ProfileFragment : BaseFragment(),
    View.OnClickListener, LearningProcessAdapter.ProgressActionListener {
    companion object Factory {
        /**
         * Builds the fragment with its mode and friend; the two bundle keys must match the ones
         * onCreate reads back.
         */
        fun newInstance(dataType: Int, data: ItemFriend): ProfileFragment {
            val fragment = ProfileFragment()
            val bundle = Bundle()
            bundle.putInt("KEY.DATA", dataType)
            bundle.putParcelable("KEY.PHONE", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * actionBarController is assigned only here, so this must run before onViewCreated reads it,
     * or the lateinit access throws.
     */
    override fun getBinder(): ActionBarProvider {
        actionBarController = ActionBarProfile(this)
        return actionBarController
    }

    private lateinit var actionBarController: ActionBarProfile
    /**
     * Written by selectTab but not read anywhere here; scroll loading and refresh use selectedTab
     * instead.
     */
    private var currentTab = 0
    private lateinit var adapterProcess: LearningProcessAdapter
    private lateinit var adapterInformation: FriendInfoAdapter
    private lateinit var adapterFriend: FriendsAdapter
    private var viewModel: UserProfileViewModel? = null
    private var friendItem: ItemFriend? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_user_profile
    }

    /**
     * A missing arguments bundle or key gives 0, which counts as the own-profile mode because only
     * 2 selects the friend view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataType = arguments?.getInt("KEY.DATA") ?: 0
        friendItem = arguments?.getParcelable("KEY.PHONE")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        actionBarController.setCoin(33)
        // The adapters must exist before setupViews, since selectTab(0) installs adapterProcess
        // and the scroll listener reads adapterFriend.
        adapterProcess = LearningProcessAdapter(this)
        adapterInformation = FriendInfoAdapter {
            replaceFragmentInFragment(EditProfileFragment())
        }
        // The five lambdas passed after the screen width handle, in order, adding a friend by id,
        // opening search, opening a detail dialog with a position, opening the full friend list,
        // and opening a detail dialog for an item alone.
        adapterFriend = FriendsAdapter(ScreenUtils.getScreenWidth(activityContext),
            {
                addFriend(it)
            }, {
                replaceFragmentInFragment(SearchFragment())
            }, { itemFriend, position ->
                val dialog = UserDetailDialog.newInstance(itemFriend, 1, position)
                // Request code 224 is the value onActivityResult matches to handle this dialog's
                // result.
                dialog.setTargetFragment(this, 224)
                dialog.show(fragmentManager, "")
            },
            {
                replaceFragmentInFragment(FriendListFragment())
            },
            { it, position ->
                val dialog = UserDetailDialog.newInstance(it)
                dialog.setTargetFragment(this, 224)
                dialog.show(fragmentManager, "")
            }
        )
        setupViews()
        // In friend mode viewModel stays null, so every later viewModel?. call does nothing.
        if (dataType != 2) {
            observeViewModel()
        }
        // These loads run in parallel and finish in any order; each one fills its own part of
        // adapterProcess.
        loadSummary()
        loadSummaryTime()
        loadDevelopmentProgress()
        loadVocabulary()
        loadSystemComment(getTheDayCurrent())
    }

    fun observeViewModel() {
        // The view model is scoped to the activity, so it outlives this fragment's view and is
        // shared with other fragments of the same activity.
        viewModel = ViewModelProviders.of(activity!!, ViewModelFactory()).get(UserProfileViewModel::class.java)
        viewModel?.refresh()


        viewModel?.friendsState?.observe(this, Observer<FriendPage> {
            if (it != null) {
                // The header shows at most six friends while keeping the server total; for
                // example, 10 friends give a grid of the first 6 and a total of 10.
                if (it.data.size <= 6) {
                    adapterFriend.setFriend(ItemFriendProfile(it.total, it.data))
                } else {
                    adapterFriend.setFriend(ItemFriendProfile(it.total, it.data.take(6).toTypedArray().toCollection(ArrayList())))
                }
                // Suggestions follow the header, which setFriend puts first.
                viewModel?.loadSuggestFriends(true)
            }
        })
        viewModel?.profileState?.observe(this, Observer<FriendListResponse> {
            if (it != null) {
                // Appends this page of friends after the existing adapter items instead of
                // replacing them.
                adapterFriend.addFriends(it.data)
            }
        })
        viewModel?.onlineState?.observe(this, Observer<Boolean> {
            // Observers are removed in onDestroyView, so each view registers only one set.
            if (it == false) {
                rvProfile.setRefreshing(false)
            }
        })
    }

    private fun setupViews() {
        if (dataType == 2) {
            // In friend mode a null friendItem leaves the texts empty, but level.toString() on
            // null shows the text "null".
            imgAvatar.loadImage(friendItem?.avatarPath)
            tvUserName.text = friendItem?.userName
            tvSchool.text = friendItem?.schoolName
            tvLevel.text = friendItem?.level.toString()
            friendItem?.let { adapterInformation.setFriend(it) }
        } else {
            imgAvatar.loadImage(UserPreferences.getInstance().avatarUrl)
            tvUserName.text = UserPreferences.getInstance().userName
            tvSchool.text = UserPreferences.getInstance().schoolName
            tvLevel.text = UserPreferences.getInstance().level.toString()
        }
        tabProcess.setOnClickListener(this)
        tabProfileUser.setOnClickListener(this)
        tabFriend.setOnClickListener(this)
        rvProfile.setLayoutManager(LinearLayoutManager(context))
        rvProfile.recyclerView.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        )

        // Pull-to-refresh reloads only on the friends tab, and selectedTab is 2 only after that
        // tab has been clicked; the spinner is switched off by the onlineState observer.
        rvProfile?.setOnAppRefresh {
            if (selectedTab == 2) {
                rvProfile?.setRefreshing(true)
                viewModel?.loadSuggestFriends(true)

            }
        }

        rvProfile?.setOnAppScrollListener(object : AppScrollListener {
            override fun onScrollStart(recyclerView: RecyclerView) {}

            override fun onScrolled(
                recyclerView: RecyclerView,
                firstVisiblePosition: Int,
                numOfVisibleItem: Int,
                totalItem: Int
            ) {
                // load the next page of friends when the list is scrolled near its end
                val shouldLoadMore: Boolean =
                    if (adapterFriend.friendCount ?: 0 > numOfVisibleItem) {
                        // Worked example: with friendCount greater than the visible count and
                        // totalItem 8, 8/2 is 4, so loading waits until the last item is visible
                        // (first + visible == 8); with totalItem 20 it starts once first + visible
                        // reaches 16. A null friendCount counts as 0, so nothing loads.
                        if (totalItem / 2 <= 4) {
                            (firstVisiblePosition + numOfVisibleItem) == totalItem
                        } else (firstVisiblePosition + numOfVisibleItem) >= totalItem - 4
                    } else {
                        false
                    }
                if (selectedTab == 2 && shouldLoadMore) {
                    // The !! is reached only when selectedTab is 2, which onClick sets only
                    // outside friend mode, where observeViewModel has created viewModel.
                    if (!viewModel?.isLoading()!!) {
                        viewModel?.loadSuggestFriends(false)
                    }
                }
            }

            override fun onScrollEnd(recyclerView: RecyclerView) {}

        })
        // This highlights the progress tab but leaves selectedTab at -1, so refresh and load-more
        // stay off until a tab is clicked.
        selectTab(0)

        tvSchool.setOnClickListener {
            SkillLevelDialog().show(fragmentManager, "")
        }

    }

    /**
     * Clears every tab's style first, then styles the chosen tab and swaps its adapter into the
     * shared list; an index outside 0..2 leaves every tab disabled and keeps the current adapter.
     */
    private fun selectTab(index: Int) {
        currentTab = index
        resetTabs()
        when (index) {
            0 -> {
                tabProcess.background = resources.getDrawable(R.drawable.tab_left_enable)
                textProcess.setTextColor(ContextCompat.getColor(activityContext, R.color.white))
                rvProfile?.setAdapter(adapterProcess)
                adapterProcess.notifyDataSetChanged()
            }
            1 -> {
                tabProfileUser.background = resources.getDrawable(R.drawable.tab_middle_enable)
                textProfile.setTextColor(ContextCompat.getColor(activityContext, R.color.white))
                rvProfile?.setAdapter(adapterInformation)
                adapterInformation.notifyDataSetChanged()
            }
            2 -> {
                tabFriend.background = resources.getDrawable(R.drawable.tab_right_enable)
                textFriend.setTextColor(ContextCompat.getColor(activityContext, R.color.white))
                rvProfile?.setAdapter(adapterFriend)
                adapterFriend.notifyDataSetChanged()
            }
        }
    }

    private fun resetTabs() {
        tabProcess.background = resources.getDrawable(R.drawable.tab_disable)
        tabProfileUser.background = resources.getDrawable(R.drawable.tab_disable)
        tabFriend.background = resources.getDrawable(R.drawable.tab_disable)

        textProcess.setTextColor(ContextCompat.getColor(activityContext, R.color.colorTabTextSelected))
        textProfile.setTextColor(ContextCompat.getColor(activityContext, R.color.colorTabTextSelected))
        textFriend.setTextColor(ContextCompat.getColor(activityContext, R.color.colorTabTextSelected))

    }

    /**
     * The progress tab is always available; in friend mode the other two tabs only show an error
     * dialog and keep the current tab.
     */
    override fun onClick(v: View) {
        when {
            v == tabProcess -> {
                selectTab(0)
                selectedTab = 0
            }
            v == tabProfileUser -> {
                if (dataType != 2) {
                    selectTab(1)
                    selectedTab = 1
                } else {
                    DialogHelper.showErrorDialog(fragmentManager, "Bạn phải đăng nhập để xem tính năng này !")
                }
            }
            v == tabFriend -> {
                if (dataType != 2) {
                    selectTab(2)
                    selectedTab = 2
                } else {
                    DialogHelper.showErrorDialog(fragmentManager, "Bạn phải đăng nhập để xem tính năng này !")
                }
            }
        }

    }

    /**
     * Results that are not RESULT_OK, or that have another request code, are ignored. Handled
     * actions are told apart by the intent action, and the friend id comes from the
     * "key.grades.friend" extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 224) {

            when(data?.action){
                "action.challenge" ->{
                    // The challenge value is read but not used; the user only sees a toast.
                    data?.extras?.getString("key.grades.friend")
                    Toast.makeText(context, "Tính năng đang cập nhật", Toast.LENGTH_LONG).show()

                }
                "action.add.friend" ->{
                   data?.extras?.getString("key.grades.friend")?.let { addFriend(it) }

                }
                "action.delete" -> {
                    // Missing extras fall back to an empty id and position 0.
                    deleteFriend(data?.extras?.getString("key.grades.friend") ?: "", data?.extras?.getInt("type.position") ?: 0)

                }
              }



        }
    }

    /**
     * Type codes map to 1 grammar, 2 vocabulary, 3 pronunciation and 4 exams; any other code does
     * nothing.
     */
    override fun onProgressSelected(itemProcess: ItemProgress, type: Int) {
        when (type) {
            1 -> {
                loadGrammarByDay(itemProcess)
            }
            2 -> {
                loadVocabularyByDay(itemProcess)
            }
            3 -> {
                loadPronunciationByDay(itemProcess)
            }
            4 -> {
                loadExamByDay(itemProcess)
            }

        }
    }

    /**
     * A response code of 0 means success; any other code and any transport error both show the
     * failure toast.
     */
    private fun addFriend(friendId: String) {
        api?.makeFriendRequest("request.make.friend", friendId,
            { _, error ->
                error.printStackTrace()
                Log.e("request.make.friend", error.toString())
                Toast.makeText(context, getString(R.string.text_add_friends_false), Toast.LENGTH_LONG).show()
            },
            { _, response ->
                if (response.code == 0) {
                    Toast.makeText(context, getString(R.string.text_add_friends), Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(context, getString(R.string.text_add_friends_false), Toast.LENGTH_LONG).show()

                }
            })
    }

    /**
     * When the server returns no data, an empty Profile03Response is used, so a successful call
     * always opens the detail dialog for that day.
     */
    override fun onDaySelected(times: Long) {
        api?.getTimeStudyByDay("request.s.t.s.by.day", if (dataType == 2) friendItem?.userId else "", times,
            { _, error ->
                error.printStackTrace()
                Log.e("request.s.t.s.by.day", Unit.toString())
            },
            { _, response ->
                LearningDetailDialog.newInstance(response.data ?: Profile03Response(), times)
                    .show(fragmentManager, "")
            })
    }

    /**
     * A null data field leaves the adapter's summary unchanged.
     */
    private fun loadSummary() {
        api?.getSummary("get summary", if (dataType == 2) friendItem?.userId else "",
            { _, error ->
                Log.d("Log", "data $error")
            },
            { _, response ->
                response.data?.let { adapterProcess.setDataSummary(it) }
            })
    }

    private fun loadSummaryTime(){
        // The window covers the last 7 days up to now; for example, calling at day N 10:00 asks
        // for day N-7 10:00 to day N 10:00.
        val millFrom = System.currentTimeMillis() - (7 *DateUtils.DAY_IN_MILLIS)
        val millTo = System.currentTimeMillis()
        api?.getSummaryTime("get summary time", if (dataType == 2) friendItem?.userId else "",millFrom,millTo, { _, error ->
            Log.d("Log", "data $error")
        }, { _, response ->

            adapterProcess.setSummaryTime(response.data ?: DailyTimeLog())
        })
    }

    /**
     * The deletion is reflected in the adapter only after a 0 response code; any other code shows
     * the failure toast and leaves the list as it was.
     */
    private fun deleteFriend(friendId: String, position: Int) {
        api?.deleteFriend("delete friend", friendId, { _, error ->
            Log.d("Log", "data $error")
        }, { _, response ->
            if (response.code == 0) {
                // The position the dialog returned is the header's, whose grid holds the friend;
                // the friend leaves that grid, and only after the server answers with code 0.
                val header = adapterFriend.getFriends()?.get(position) as ItemFriendProfile
                // Example: a header with total 10 and a grid of 6 becomes total 9 and a grid of 5;
                // the grid is not refilled from the remaining friends, and every entry with that
                // userId is removed.
                adapterFriend.getFriends()?.set(position, ItemFriendProfile(header.totalFriend - 1, ArrayList(header.listFriend.filter { it.userId != friendId })))
                adapterFriend.notifyDataSetChanged()
                Toast.makeText(context, getString(R.string.delete_friend), Toast.LENGTH_LONG).show()
            } else {
                Toast.makeText(context, getString(R.string.delete_friend_false), Toast.LENGTH_LONG).show()

            }
        })
    }

    /**
     * The trailing 0 here and the 1 in loadPronunciationByDay let the same
     * VocabularyProgressDialog show either vocabulary or pronunciation data.
     */
    private fun loadVocabularyByDay(progress: ItemProgress) {
        api?.getVocabularyByDay(
            "get vocabulary by day",
            if (dataType == 2) friendItem?.userId else "", progress.day,
            { _, error ->
                Log.d("Log", "data $error")
            },
            { _, response ->
                if (response.data != null) {
                    VocabularyProgressDialog.newInstance(response.data!!, progress, 0).show(fragmentManager, "")
                } else {
                    Log.d("Log", "data null")
                }

            })
    }

    private fun loadGrammarByDay(progress: ItemProgress) {
        api?.getGrammarByDay("get get grammar by day", if (dataType == 2) friendItem?.userId else "", progress.day,
            { _, error ->
                Log.d("Log", "data $error")
            },
            { _, response ->
                if (response.data != null) {
                    GrammarProgressDialog.newInstance(response.data!!, progress).show(fragmentManager, "")

                } else {
                    Log.d("Log", "data null")
                }
            })
    }

    private fun loadPronunciationByDay(progress: ItemProgress) {
        api?.getPronunciationByDay("get Pronunciation By Day", if (dataType == 2) friendItem?.userId else "", progress.day,
            { _, error ->
                Log.d("Log", "data $error")
            },
            { _, response ->
                if (response.data != null) {
                    VocabularyProgressDialog.newInstance(response.data!!, progress, 1).show(fragmentManager, "")
                } else {
                    Log.d("Log", "data null")
                }

            })
    }

    private fun loadExamByDay(progress: ItemProgress) {
        api?.getExamTypeByDay("get Exam By Day", if (dataType == 2) friendItem?.userId else "", progress.day,
            { _, error ->
                Log.d("Log", "data $error")
            },
            { _, response ->
                if (response.data != null) {
                    ExamScoreDialog.newInstance(response.data!!, progress).show(fragmentManager, "")
                } else {
                    Log.d("Log", "data null")
                }
            })
    }

    private fun loadSystemComment(todayMill: Long) {
        // Asks for comments for the day that starts at todayMill, which is local midnight as
        // computed by getTheDayCurrent.
        api?.getSystemComment("get Pronunciation By Day", if (dataType == 2) friendItem?.userId else "",
            todayMill, { _, error ->
                Log.d("Log", "data $error")
            }, { _, response ->
                if (response.data != null) {
                    adapterProcess.setSystemComments(response.data!!)
                } else {
                    Log.d("Log", "data null")
                }

            })
    }

    /**
     * Never changed in the code shown, so hasActionBar always returns true.
     */
    private var actionBarEnabled = true
    /**
     * Set only by onClick; it gates pull-to-refresh and load-more, and -1 means no tab has been
     * clicked yet.
     */
    private var selectedTab = -1

    /**
     * An Int holding 86,400,000; multiplied by dayRange 8 it gives 691,200,000, which still fits
     * in Int, but a range above 24 days would overflow before the Long subtraction.
     */
    private val millisPerDay = 24 * 60 * 60 * 1000 // 24h
    private val dayRange = 8

    override fun hasActionBar(): Boolean {
        return actionBarEnabled
    }


    private fun loadDevelopmentProgress() {
        // The request covers the last 8 days, but the chart built below has 9 slots per skill.
        val fromMillis = System.currentTimeMillis() - millisPerDay * dayRange // 8 days
        val toMillis = System.currentTimeMillis()
        api?.getDevelopmentProgress("request.development", if (dataType == 2) friendItem?.userId else "",
            fromMillis, toMillis, { _, error ->
                error.printStackTrace()
                Log.e("request.development", Unit.toString())
            }, { _, response ->
                val progress: ProgressByCategory = ProgressByCategory()
                // Builds slots 0..8 inclusive for each skill, timestamped from 8 days ago (i = 0)
                // up to now (i = 8), each with mark 0; these stay in place whenever the server
                // sends fewer entries.
                for (i in 0..dayRange) {
                    progress.vocabulary?.add(
                        ItemProgress(
                            System.currentTimeMillis() - millisPerDay * (dayRange - i),
                            0f
                        )
                    )
                    progress.grammar?.add(
                        ItemProgress(
                            System.currentTimeMillis() - millisPerDay * (dayRange - i),
                            0f
                        )
                    )
                    progress.pronunciation?.add(
                        ItemProgress(
                            System.currentTimeMillis() - millisPerDay * (dayRange - i),
                            0f
                        )
                    )
                    progress.exam?.add(
                        ItemProgress(
                            System.currentTimeMillis() - millisPerDay * (dayRange - i),
                            0f
                        )
                    )
                }
                val data = response.data

                if ((data?.vocabulary?.size ?: 0) > 0) {
                    for (i in 0 until (data?.vocabulary?.size ?: 0)) {

                        // Server marks are copied by list position, not matched by timestamp, so
                        // server entry i fills slot i; a null mark becomes 0.
                        progress.vocabulary[i].mark = data?.vocabulary?.get(i)?.mark ?: 0f
                    }
                }
                if ((data?.grammar?.size ?: 0) > 0) {
                    for (i in 0 until (data?.grammar?.size ?: 0)) {

                        progress.grammar[i].mark = data?.grammar?.get(i)?.mark ?: 0f
                    }
                }
                if ((data?.pronunciation?.size ?: 0) > 0) {
                    for (i in 0 until (data?.pronunciation?.size ?: 0)) {

                        progress.pronunciation[i].mark = data?.pronunciation?.get(i)?.mark ?: 0f
                    }
                }
                if ((data?.exam?.size ?: 0) > 0) {
                    // Exam copying is capped at dayRange + 1, so at most indices 0..8 are written,
                    // the last slot being today.
                    for (i in 0 until min((data?.exam?.size ?: 0), dayRange + 1)) {
                        progress.exam[i].mark = data?.exam?.get(i)?.mark ?: 0f
                    }
                }
                // Called even when response.data is null, in which case every slot keeps mark 0.
                adapterProcess.setProgressDevelopment(progress)
            })
    }

    /**
     * Replaced in onCreate by the argument value; 2 selects friend mode in every request below,
     * which then sends friendItem's userId instead of an empty string.
     */
    private var dataType = -1
    /**
     * First step of a chain: the pronunciation and grammar requests start only from this success
     * callback, so an error in any step stops the chain and setSkillProcess is never called.
     */
    private fun loadVocabulary() {
        api?.getSkillvocabulary("get.list.unit", if (dataType == 2) friendItem?.userId else "",
            { _, error ->
                error.printStackTrace()
                Log.e("get.list.unit", Unit.toString())
            }, { _, upsResponse ->
                upsResponse.data?.let {
                    val units = ArrayList<ProcessItem>()
                    it.forEach { vocabulary ->
                        units.add(
                            ProcessItem(
                                vocabulary.unitId.toString(),
                                vocabulary.unitName + ": " + vocabulary.unitTitle,
                                vocabulary.successPercent
                            )
                        )
                    }
                    // A null data field leaves the previous vocabularyItems in place instead of
                    // clearing them.
                    processSummary.vocabularyItems = units
                }
                loadPronunciation()
            })
    }

    /**
     * Shared by the three chained callbacks; each one replaces a single list, and the grammar step
     * hands the whole object to the adapter.
     */
    private val processSummary = ProcessSummary()
    private fun loadPronunciation() {
        api?.getSkillpronunciation("get.list.unit", if (dataType == 2) friendItem?.userId else "",
            { _, error ->
                error.printStackTrace()
                Log.e("get.list.unit", Unit.toString())
            }, { _, upsResponse ->
                upsResponse.data?.let {
                    val units = ArrayList<ProcessItem>()
                    it.forEach { pronunciation ->
                        units.add(
                            ProcessItem(
                                pronunciation.unitId.toString(),
                                pronunciation.unitName + ": " + pronunciation.unitTitle,
                                pronunciation.successPercent
                            )
                        )
                    }
                    // As with vocabulary, a null data field keeps the earlier list.
                    processSummary.pronunciationItems = units
                }
                loadGrammar()
            })
    }

    private fun loadGrammar() {
        api?.getSkillgrammar("get.list.unit", if (dataType == 2) friendItem?.userId else "",
            { _, err ->
                err.printStackTrace()
                Log.e("error", Unit.toString())
            },
            { _, response ->
                val grammars = ArrayList<ProcessItem>()
                response.data?.let {
                    it.forEach { grammar ->
                        grammars.add(
                            ProcessItem(
                                grammar.grammarId.toString(),
                                grammar.grammarTypeName ?: "",
                                grammar.successPercent
                            )
                        )
                    }
                }
                processSummary.grammarItems = grammars
                // The last of the three answers: the adapter gets the summary they filled.
                adapterProcess.setSkillProcess(processSummary)
            })
    }

    /**
     * Returns the start of today in the device's default time zone; for example, 14:35:20.123
     * becomes 00:00:00.000 of the same date.
     */
    private fun getTheDayCurrent(): Long {
        val calendar = Calendar.getInstance()
        calendar.set(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DATE),
            0,
            0,
            0
        )
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * The view model is scoped to the activity and lives on after the view, so its LiveData would
     * keep these observers unless they are removed here.
     */
    override fun onDestroyView() {
        viewModel?.friendsState?.removeObservers(this)
        viewModel?.profileState?.removeObservers(this)
        viewModel?.onlineState?.removeObservers(this)
        super.onDestroyView()
    }
}

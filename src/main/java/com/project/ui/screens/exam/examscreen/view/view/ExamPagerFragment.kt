/*
 * Shows an exam as a swipeable pager of question pages, with a bottom sheet holding a grid and
 * tabs for jumping between questions. The question list comes from an ExaminationHomeViewModel
 * shared at activity scope. One observer rebuilds the numbered labels on every change, and another
 * fills the pager once per view. Local broadcasts can also ask for the next question or a given
 * index. setItemResult writes into the shared list at the current index and publishes the list
 * again, and every page change retitles the parent ExamHomeFragment.
 */
package com.project.ui.screens.exam.examscreen.view.view

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.RelativeLayout
import com.base.fragment.BaseFragment
import com.project.MyApplication
import com.project.ui.screens.exam.examscreen.view.Model.ItemResultExam
import com.project.ui.screens.exam.home.ExamHomeFragment as ExaminationHomeFragment
import com.project.ui.screens.exam.resultscreen.model.defaults.AnswerState
import com.project.ui.screens.examination.question.model.Question as QuestionItem
import com.project.ui.screens.examination.question.adapter.ChooseAdapter
import com.project.ui.screens.examination.question.adapter.QuestionAdapter
import com.project.viewmodel.ExaminationHomeViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_examination.*

class ExamPagerFragment : BaseFragment(), ItemResultListener {

    override fun getLayoutId() = R.layout.layout_examination

    private lateinit var pageExamAdapter: ExamPagerAdapter
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>
    private lateinit var localBroadcastManager: LocalBroadcastManager
    private lateinit var receiver: BroadcastReceiver
    private lateinit var adapterQuestion: QuestionAdapter
    private lateinit var adapterQuestionChoose: ChooseAdapter

    private lateinit var viewModel: ExaminationHomeViewModel
    private var dataLoaded = false
    private var bottomSheetOpen = false

    companion object {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched once per fragment instance, while the receiver below is created and registered
        // again for every view.
        localBroadcastManager = LocalBroadcastManager.getInstance(MyApplication.getInstance())
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    "key.next.question" -> {
                        // Stays on the last page instead of advancing: with 5 pages count - 1 is
                        // 4, so at index 4 the broadcast is ignored.
                        if (pagerExam.currentItem >= pagerExam.adapter.let { it!!.count } - 1) return
                        pagerExam.setCurrentItem(pagerExam.currentItem + 1)
                    }
                    "key.question" -> {
                        // An intent without key.pos falls back to index 0, the first question.
                        pagerExam.setCurrentItem(intent.getIntExtra("key.pos", 0))
                    }
                }
            }
        }

        val intentFilter = IntentFilter("key.next.question")
        intentFilter.addAction("key.question")
        localBroadcastManager.registerReceiver(receiver, intentFilter)
        // LiveData delivers to these observers only once the view lifecycle is started, after
        // onViewCreated returns, so the adapters they use are assigned by then even though they
        // are created below.
        setupViewModel()
        setupBottomSheet()
        pageExamAdapter = ExamPagerAdapter(childFragmentManager)
        pagerExam.adapter = pageExamAdapter
        pagerExam.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The cast requires this fragment to be a child of ExamHomeFragment; any other
                // parent, or none, throws here.
                val homeFragment = parentFragment as ExaminationHomeFragment
                homeFragment.setTitle(getString(R.string.question_game_number, position + 1))

            }

        })
    }

    private fun setupBottomSheet() {
        // The list adapter and the grid adapter mirror each other: a pick in either one moves the
        // pager, retitles the parent and selects the same index in the other.
        adapterQuestion = QuestionAdapter {
            val homeFragment = parentFragment as ExaminationHomeFragment
            homeFragment.setTitle(getString(R.string.question_game_number, it + 1))
            pagerExam.setCurrentItem(it)
            adapterQuestionChoose.selectItem(it)
        }

        adapterQuestionChoose = ChooseAdapter {
            val homeFragment = parentFragment as ExaminationHomeFragment
            homeFragment.setTitle(getString(R.string.question_game_number, it + 1))
            pagerExam.setCurrentItem(it)
            adapterQuestion.selectItem(it)
        }
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(view: View, slideOffset: Float) {
            }

            override fun onStateChanged(view: View, state: Int) {
                when (state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        btnShowBottomSheet.setImageResource(R.drawable.hide_show_row)
                        bottomSheetOpen = true
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        btnShowBottomSheet.setImageResource(R.drawable.hide_show_row_up)
                        bottomSheetOpen = false
                    }
                }
            }

        })
        btnShowBottomSheet.setOnClickListener {
            // This flag changes through the button and through the callback when the sheet is
            // dragged open or closed.
            if (bottomSheetOpen) {
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_COLLAPSED
                bottomSheetOpen = false
            } else {
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
                bottomSheetOpen = true
            }
        }

        // Question numbers are laid out four per row.
        ryChooseQuestion.layoutManager = GridLayoutManager(context, 4)
        ryChooseQuestion.adapter = adapterQuestionChoose
        // Passing true lets the tabs rebuild themselves whenever the pager's adapter reports a
        // data change, such as after setListData.
        tabsBottomSheet.setupWithViewPager(pagerExam, true)

    }

    private fun setupViewModel() {
        // Scoped to the activity, so the results list outlives this view, and any fragment of the
        // same activity that fetches the ViewModel this way gets the same instance.
        viewModel = ViewModelProviders.of(activity!!, ViewModelFactory()).get(ExaminationHomeViewModel::class.java)

        viewModel.results.observe(viewLifecycleOwner, Observer { list ->
            val questionLabels = ArrayList<QuestionItem>()
            // A null list counts as size 0, which gives the empty range 1..0; three results give
            // the labels Câu 1, Câu 2 and Câu 3.
            for (i in 1..list?.size.let { it ?: 0 }) {
                questionLabels.add(QuestionItem("Câu $i"))
            }
            adapterQuestionChoose.setListData(questionLabels)
            adapterQuestion.setListData(questionLabels)
        })
        viewModel.results.observe(viewLifecycleOwner, Observer<ArrayList<ItemResultExam>> {
            // Fills the pager only on the first non-empty emission for this view, so publishing
            // the list again after an answer does not reset the pages. A null value also passes,
            // because null != 0, so it installs an empty list and sets dataLoaded.
            if (!dataLoaded && it?.size != 0) {
                pageExamAdapter.setListData(it ?: ArrayList())
                dataLoaded = true
            }

        })
    }

    /**
     * Lưu kết quả của câu hiện tại và cập nhật lại danh sách
     */
    override fun setItemResult(item: ItemResultExam) {
        item.score = AnswerState.selected()
        // Replaces the entry at the pager's current index, which must lie inside the list; if
        // results holds null, nothing is written.
        viewModel.results.value?.set(pagerExam.currentItem, item)
        // Setting the same list again notifies both observers: the labels are rebuilt, while the
        // pager observer skips it because dataLoaded is already true.
        viewModel.results.setValue(viewModel.results.value)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so each view leaves no receiver behind.
        localBroadcastManager.unregisterReceiver(receiver)
        // Lets the next view of this fragment fill its new pager from the current results.
        dataLoaded = false
    }

}

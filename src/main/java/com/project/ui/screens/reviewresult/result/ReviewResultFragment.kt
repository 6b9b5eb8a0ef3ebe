/*
 * Shows the reviewed exam one question per page, starting at the position given to newInstance. A
 * bottom sheet holds a four-column grid of question numbers, and tapping one jumps the pager
 * there. Results come from ExaminationHomeViewModel scoped to the activity. Each update rebuilds
 * the grid list and the pager's pages, then returns to the starting position. onViewCreated must
 * set up the pager first, then the bottom sheet, which links its tabs to that pager, then the
 * observer, which needs every adapter to exist. Action-bar states 7 and 8 move to the next
 * question and open a help dialog.
 */
package com.project.ui.screens.reviewresult.result

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.design.widget.BottomSheetBehavior
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.RelativeLayout
import com.base.view.ActionBarProvider
import com.base.fragment.BaseFragment
import com.project.ui.actionbar.ActionBarResultExamination
import com.project.ui.customview.HelpDialogFragment
import com.project.ui.screens.examination.question.adapter.ChooseAdapter
import com.project.ui.screens.examination.question.adapter.QuestionAdapter
import com.project.ui.screens.examination.question.model.Question as QuestionItem
import com.project.ui.screens.reviewresult.QuestionPagerAdapter
import com.project.viewmodel.ExaminationHomeViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_examination_result_screen.*

class ReviewResultFragment : BaseFragment() {

    private lateinit var pageExamAdapter: QuestionPagerAdapter
    private lateinit var actionBarController: ActionBarProvider
    private lateinit var viewModel: ExaminationHomeViewModel
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>
    private lateinit var adapterQuestionChoose: ChooseAdapter
    private lateinit var adapterQuestion: QuestionAdapter
    @LayoutRes
    override fun getLayoutId() = R.layout.layout_examination_result_screen
    override fun hasActionBar() = true
    // The starting question, read once from the arguments in onCreate.
    private var position = 0
    private var bottomSheetExpanded: Boolean = false
    override fun getBinder(): ActionBarProvider {
        actionBarController = ActionBarResultExamination(this)
        return actionBarController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If no arguments were set, the review starts at the first question.
        position = arguments?.getInt(KEY_DATA_POSITION) ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPager()
        setupBottomSheet()
        observeViewModel()
    }

    private fun setupPager() {
        pageExamAdapter = QuestionPagerAdapter(childFragmentManager)
        pagerExamResult.adapter = pageExamAdapter
    }

    private fun setupBottomSheet() {
        adapterQuestion = QuestionAdapter { }
        // The lambda's position shadows the field, so a tap only moves the pager and leaves the
        // starting position unchanged.
        adapterQuestionChoose = ChooseAdapter { position ->
            run {
                pagerExamResult.currentItem = position
            }

        }
        bottomSheetBehavior = BottomSheetBehavior.from<RelativeLayout>(bottomSheet)
        // The icon changes only on fully expanded or fully collapsed, so dragging and settling
        // keep the current icon.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    btnShowBottomSheet.setImageResource(R.drawable.hide_show_row)
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    btnShowBottomSheet.setImageResource(R.drawable.hide_show_row_up)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })
        // Any state other than expanded, such as dragging, counts as closed, so a tap expands the
        // sheet.
        btnShowBottomSheet.setOnClickListener {
            bottomSheetExpanded =
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED)
                    false
                } else {
                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED)
                    true
                }
        }
        ryChooseQuestion.layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        ryChooseQuestion.adapter = adapterQuestionChoose
        // Tab labels come from QuestionPagerAdapter.getPageTitle, so they match the grid labels.
        tabsBottomSheet.setupWithViewPager(pagerExamResult)
    }

    private fun observeViewModel() {
        viewModel = ViewModelProviders.of(activity!!, ViewModelFactory()).get(ExaminationHomeViewModel::class.java)
        // Clears earlier observers from this owner so that repeated setup does not stack them.
        viewModel.results.removeObservers(this)
        viewModel.results.observe(this, Observer {
            val list = ArrayList<QuestionItem>()
            it?.let {
                // Three results give labels "Câu 1" to "Câu 3", each carrying its result's score
                // as stateAnswer.
                for (item in 0 until it.size) {
                    list.add(QuestionItem("Câu ${item + 1}", stateAnswer = it[item].score))
                }
                adapterQuestionChoose.setListData(list)
                adapterQuestion.setListData(list)
            }
            // On null the pager gets an empty list and loses its pages, while both grid adapters
            // keep their previous lists.
            pageExamAdapter.setListData(it ?: ArrayList())
            // Every update, including later ones, moves the pager back to the starting question.
            pagerExamResult.currentItem = position
        })
    }

    override fun setState(state: Int) {
        super.setState(state)
        when (state) {
            3 -> isReady()
            7 -> {
                // Advancing stops at the last page and does not wrap around. The `!!` throws if
                // the pager has no adapter.
                if (pagerExamResult.currentItem < pagerExamResult.adapter?.count!! - 1) {
                    pagerExamResult.currentItem = pagerExamResult.currentItem + 1
                }
            }
            8 -> {
                // If results or the current question's comment is null, the dialog receives an
                // empty string.
                val html = viewModel.results.value?.get(pagerExamResult.currentItem)?.exam?.comment ?: ""
                HelpDialogFragment.newInstance(html).apply {
                    setTargetFragment(this@ReviewResultFragment, 1001)
                    show(this@ReviewResultFragment.fragmentManager, "")
                }
            }
        }
    }

    companion object {
        private const val KEY_DATA_POSITION = "key.data.position"

        /**
         * The position is stored in the arguments so that onCreate can read it again after the
         * fragment is recreated.
         */
        fun newInstance(position: Int) =
            ReviewResultFragment().apply {
                arguments = Bundle().apply {
                    putInt(KEY_DATA_POSITION, position)
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

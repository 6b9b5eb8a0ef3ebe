/*
 * Shows the result grid for an exam held in an activity-scoped view model and handles what happens
 * when the user closes it. Closing opens a confirmation dialog, and its answer comes back through
 * onActivityResult. On submit, the code grades the answers and sends a score to one of two
 * endpoints, chosen by a stored preference. It then stops the exam and shows a result dialog.
 * Choosing review swaps in the review screen inside the parent fragment.
 */
package com.project.ui.screens.exam.resultscreen.view

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.GridSpacingItemDecoration
import com.project.ui.customview.ExamResultDialogFragment
import com.project.ui.customview.SubmitDialog
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.exam.examscreen.view.Model.ExamProgress
import com.project.ui.screens.exam.examscreen.view.Model.ExamScore
import com.project.ui.screens.exam.home.ExamHomeFragment
import com.project.ui.screens.exam.resultscreen.model.defaults
import com.project.ui.screens.reviewresult.index.ReviewResultIndexFragment
import com.project.viewmodel.ExaminationHomeViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_result_examination.*

class ExamResultFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.layout_result_examination

    private lateinit var viewModel: ExaminationHomeViewModel
    private lateinit var adapter: ResultIndexAdapter

    // setupRecycler runs before observeViewModel because the observer writes into the adapter that
    // setupRecycler creates.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCloseButton()
        setupRecycler()
        observeViewModel()
    }

    private fun setupRecycler() {
        // Each cell width is the screen width minus two outer margins of each larger size and four
        // small gaps, split across four columns; for example 1080 - 2*48 - 2*32 - 4*8 = 888, which
        // gives 222 px per cell.
        val space = (ScreenUtils.getScreenWidth(activityContext) -
                resources.getDimensionPixelSize(R.dimen.space_extreme_larger) * 2 -
                resources.getDimensionPixelSize(R.dimen.space_largest) * 2 -
                resources.getDimensionPixelSize(R.dimen.space_small) * 4) / 4
        // Tapping a cell passes its position to the parent's openQuestion; if the parent is any
        // other kind of fragment, the tap does nothing.
        adapter = ResultIndexAdapter(space) {
            val parentFragment = parentFragment
            if (parentFragment is ExamHomeFragment) {
                parentFragment.openQuestion(it)
            }
        }
        listResult
            .addItemDecoration(GridSpacingItemDecoration(activity!!, resources.getDimensionPixelOffset(R.dimen.space_small), 4))
        listResult.layoutManager =
            GridLayoutManager(activity, 4)
        listResult.adapter = adapter
    }

    private fun observeViewModel() {
        // The view model is scoped to the activity, so this fragment reads the same results,
        // correct count and exam id as the other fragments of that activity.
        viewModel = ViewModelProviders.of(activity!!, ViewModelFactory()).get(ExaminationHomeViewModel::class.java)
        viewModel.results.observe(this, Observer {
            // A null list still reaches the adapter, which resets to an empty list
            if (it != null && it.size == 0) return@Observer
            adapter.setItems(it)
        })
    }

    private fun setupCloseButton() {
        btnClose
            .setOnClickListener {
                SubmitDialog()
                    .apply {
                        // Request code 1001 is also used for the result dialog below, so
                        // onActivityResult tells the two dialogs apart by the intent action, not
                        // by the code.
                        setTargetFragment(this@ExamResultFragment, 1001)
                        show(this@ExamResultFragment.fragmentManager, "")
                    }
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results for request 1001 are handled; a missing intent gives a null action,
        // which matches no branch.
        if (resultCode != Activity.RESULT_OK || requestCode != 1001) return
        when (data?.action) {
            "key.submit" -> {
                // This runs before results and correctCount are read, so the progress list and
                // score below are taken after whatever it changes.
                viewModel.checkAnswers()
                val rs = ArrayList<ExamProgress>()
                viewModel.results.value?.forEachIndexed { position, it ->
                    rs.add(ExamProgress(position, (it.score == defaults.AnswerState.correct())))
                }
                // The score is on a ten-point scale: 7 correct out of 10 questions gives (1.0 * 7)
                // / 10 * 10 = 7.0.
                val score = (1.0 * viewModel.correctCount.value!!) / viewModel.results.value!!.size * 10
                val request = ExamScore(viewModel.examId.value ?: "", score.toFloat(), rs)
                // While the test-level flag is false, the score goes to the test-level endpoint;
                // that endpoint's success callback sets the flag, so later submissions go to the
                // exam score endpoint.
                if (!UserPreferences.getInstance().isTestLevel) {
                    api?.submitTestLevel(
                        "request.test.level",
                        request,
                        TestLevelErrorCallback,
                        TestLevelSuccessCallback
                    )
                } else {
                api?.submitExamScore(
                    "request.score.exam",
                    request,
                    ScoreErrorCallback,
                    ScoreSuccessCallback
                )
                }
                // The dialog shown next targets this fragment with the same request code, so an OK
                // result from it that carries an action re-enters this method.
                viewModel.stopExam()
                ExamResultDialogFragment.newInstance(viewModel.correctCount.value!!, viewModel.results.value!!.size, 100).apply {
                    setTargetFragment(this@ExamResultFragment, 1001)
                    show(this@ExamResultFragment.fragmentManager, "")
                }
            }
            "key.review" -> {
                // The review screen replaces content inside the parent fragment without adding a
                // back stack entry.
                parentFragment?.let {
                    it.replaceFragmentInFragment(
                        ReviewResultIndexFragment(),
                        addToBackStack = false
                    )
                }
            }
            "key.cancel" -> {
                isReady()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // observeViewModel registers an observer with the fragment as owner on every
        // onViewCreated, so removing it here keeps a recreated view from adding a second observer.
        viewModel.results.removeObservers(this)

    }
}

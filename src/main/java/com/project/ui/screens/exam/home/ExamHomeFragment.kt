/*
 * Runs an exam screen built from a two-page ViewPager, an action bar with a timer, and an
 * ExaminationHomeViewModel. onCreate reads the exam arguments, and onViewCreated then sets up the
 * action bar, the pager and the view model, which loads the exam. setState maps numeric codes to
 * actions: switching pages, scoring and showing the result dialog, or broadcasting a move to the
 * next question. The result dialog reports back through onActivityResult with request code 1002.
 * The user can then review results or cancel.
 */
package com.project.ui.screens.exam.home

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import com.base.view.ActionBarProvider
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.project.MyApplication
import com.project.ui.actionbar.ActionBarExamination
import com.project.ui.customview.ExamResultDialogFragment
import com.project.ui.screens.exam.pager.ExamPagerAdapter
import com.project.ui.screens.reviewresult.index.ReviewResultIndexFragment
import com.project.viewmodel.ExaminationHomeViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_examination_home.*

class ExamHomeFragment : BaseFragment()
{

	//region Variables
	private val actionBarEnabled = true

	override fun hasActionBar(): Boolean = actionBarEnabled

	override fun getLayoutId(): Int = R.layout.layout_examination_home

	// actionBarController is only assigned here, so setupActionBar, setTitle and onDestroyView
	// need this call to have run first, or the lateinit access throws.
	override fun getBinder(): ActionBarProvider
	{
		actionBarController = ActionBarExamination(this)
		return actionBarController
	}

	private lateinit var viewModel: ExaminationHomeViewModel
	private lateinit var actionBarController: ActionBarExamination
	private lateinit var pagerAdapter: ExamPagerAdapter
	private var broadcastManager: LocalBroadcastManager? = null
	private var gradesExam: String = ""
	private var timeExam: Int = 0
	// Holds 0 or 1 to match the pager page, and is updated next to every setCurrentItem call.
	private var pageIndex = 0

	//endregion


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		gradesExam = arguments?.getString("key.grades.exam") ?: ""
		// A missing key gives 0, because Bundle.getInt defaults to 0.
		timeExam = arguments?.getInt("key.time.exam") ?: 0
		broadcastManager = LocalBroadcastManager.getInstance(MyApplication.getInstance())
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		setupActionBar()
		setupPager()
		setupViewModel()
	}

	private fun setupActionBar()
	{
		actionBarController.setTag("Câu 1")
		actionBarController.startTimer()
	}

	private fun setupPager()
	{
		pagerAdapter = ExamPagerAdapter(childFragmentManager)

		examinationPage.adapter = pagerAdapter
	}

	private fun setupViewModel()
	{
		// The view model is scoped to the activity, so every fragment in the same activity gets
		// this same instance; activity!! throws if the fragment is detached.
		viewModel = ViewModelProviders.of(
			this.activity!!, ViewModelFactory()
		).get(ExaminationHomeViewModel::class.java)

		viewModel.startTimer()

		viewModel.loadExam(gradesExam)
	}

	override fun setState(state: Int) {
		when(state)
		{
			// Toggles the pages: on page 0 it moves to page 1 and shows back, and on page 1 it
			// returns to page 0 and shows submit.
			2 ->
			{
				if (pageIndex == 0)
				{
					examinationPage.setCurrentItem(1)
					pageIndex = 1
					actionBarController.showBack()
				}
				else
				{
					examinationPage.setCurrentItem(0)
					pageIndex = 0
					actionBarController.showSubmit()
				}
			}
			4 ->
			{
				showResultDialog()
			}
			7 ->
			{
				broadcastManager?.sendBroadcast(Intent("key.next.question"))
			}
		}
	}

	/**
	 * Set when the exam ends after state is saved. The result dialog is then shown in onResume.
	 */
	private var resultDialogPending = false

	override fun onResume() {
		super.onResume()
		if (resultDialogPending) {
			resultDialogPending = false
			openResultDialog()
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Stops the timer started in setupActionBar once the view is gone.
		actionBarController.cancelTimer()
	}

	fun setTitle(title: String)
	{
		actionBarController.setTag(title)
	}

	private fun showResultDialog()
	{
		// Answers are checked before correctCount is read. The !! below requires correctCount and
		// results to hold values.
		viewModel.checkAnswers()

		viewModel.stopExam()

		// After state is saved, the dialog waits for onResume.
		if (isStateSaved) {
			// Showing a DialogFragment after state is saved would throw IllegalStateException.
			resultDialogPending = true
			return
		}
		openResultDialog()
	}

	private fun openResultDialog()
	{
		// For example, 7 correct answers among 10 results gives newInstance(7, 10, 100).
		val right: Int = viewModel.correctCount.value!!
		val total: Int = viewModel.results.value!!.size

		val dialog: ExamResultDialogFragment = ExamResultDialogFragment.newInstance(
			right, total, 100
		)

		// Request code 1002 must match the check in onActivityResult so the dialog's result is
		// handled here.
		dialog.setTargetFragment(this, 1002)
		dialog.show(fragmentManager, "")
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == 1002)
			{
				// "key.review" replaces this screen without adding it to the back stack, so Back
				// does not return to the exam. A null data or any other action does nothing.
				when(data?.action)
				{
					"key.review" ->
						replaceFragmentInFragment(
							ReviewResultIndexFragment(),
							addToBackStack = false)

					"key.cancel" ->
					{
						isReady()
					}
				}
			}
		}
	}

	// Puts the pager back on the question page with the submit button, like the else branch of
	// state 2, and then broadcasts the chosen position in "key.pos".
	fun openQuestion(pos: Int)
	{
		examinationPage.setCurrentItem(0)
		pageIndex = 0
		actionBarController.showSubmit()

		val mgr = LocalBroadcastManager.getInstance(MyApplication.getInstance())
		val intent = Intent("key.question")
		intent.putExtra("key.pos", pos)
		mgr.sendBroadcast(intent)
	}

	companion object Factory
	{
		// idExam is stored under "key.grades.exam", which onCreate reads into gradesExam and which
		// is later passed to loadExam.
		fun newInstance(idExam: String, timeExam: Int): ExamHomeFragment
		{
			val fragment = ExamHomeFragment()
			val bundle = Bundle()
			bundle.putString("key.grades.exam", idExam)
			bundle.putInt("key.time.exam", timeExam)
			fragment.arguments = bundle
			return fragment
		}
	}

}

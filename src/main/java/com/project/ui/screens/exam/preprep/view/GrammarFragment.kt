/*
 * Lists the prep lessons for one exam type and opens the chosen lesson's questions. An
 * ExamPrepPresenter is built in onCreate and given the arguments packed by newInstance.
 * loadPrepExamTypes starts once the list view exists, and the presenter reports back through the
 * PrepView methods. showLessons fills the adapter and stores the exam type. A row tap shows a
 * progress dialog and requests that lesson's questions. showExamData then either opens
 * LearningFragment or, when the data is empty, shows a dialog whose action goes back.
 */
package com.project.ui.screens.exam.preprep.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.base.view.ActionBarProvider
import com.wes.ups.R as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.base.util.handleBackPress
import com.project.models.PrepExamData
import com.project.ui.actionbar.ActionBarMainTitleBack
import com.project.ui.audio.DialogHelper
import com.project.ui.screens.authen.login.view.ErrorDialog
import com.project.ui.screens.exam.preprep.model.PrepLesson
import com.project.ui.screens.exam.preprep.presenter.ExamPrepPresenter
import com.project.ui.screens.study.learning.view.LearningFragment
import com.wes.ups.R

class GrammarFragment : BaseFragment(), PrepView {
    private lateinit var actionBarController: ActionBarMainTitleBack
    private lateinit var presenter: ExamPrepPresenter
    private lateinit var adapter: GrammarAdapter
    /**
     * Stays -1 until showLessons supplies the real type, and is sent with each question request.
     */
    private var examType = -1

    /**
     * Holds the formatted title saved by setTitle and passed on to LearningFragment; it stays
     * empty if setTitle never ran.
     */
    private var examName = ""

    override fun getLayoutId(): Int = R.layout.fragment_learn_grammar

    override fun hasActionBar(): Boolean = true

    /**
     * This also assigns actionBarController, which setTitle uses; calling setTitle before this
     * would throw on the lateinit field.
     */
    override fun getBinder(): ActionBarProvider {
        actionBarController = ActionBarMainTitleBack(this)
        return actionBarController
    }

    /**
     * The same formatted string goes to the action bar tag and to examName, e.g. pos 2 fills
     * type_prep with 2 and name.
     */
    override fun setTitle(pos: Int, name: String) {
        actionBarController.setTag(getString(R.string.type_prep, pos, name))
        examName = getString(R.string.type_prep, pos, name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ExamPrepPresenter(api, this)
        // The arguments read here are the bundle built by newInstance.
        presenter.readArguments(arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must exist before loadPrepExamTypes runs, because showLessons writes into
        // it.
        adapter = GrammarAdapter { prepLessonId ->
            showProgressDialog()
            // The progress dialog opened here is closed at the start of showExamData.
            presenter.loadQuestions4042(prepLessonId, examType)
        }

        view.findViewById<RecyclerView>(ViewIds.id.rclGrammar).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(ViewIds.id.rclGrammar).adapter = adapter

        presenter.loadPrepExamTypes()
    }

    override fun showLessons(list: ArrayList<PrepLesson>, examType: Int) {
        adapter.setListData(list)
        this.examType = examType
    }

    override fun showExamData(prepExamData: PrepExamData, type: Int) {
        // Closes the progress dialog from the row tap before either branch runs.
        hideProgressDialog()
        if (prepExamData.isEmpty()) {
            // Empty data shows a dialog tagged dialog_no_data through the child fragment manager,
            // and its action runs handleBackPress on this fragment.
            DialogHelper.showProgressDialog(childFragmentManager, "dialog_no_data", object : ErrorDialog.ActionListener {
                override fun onActionClicked() {
                    this@GrammarFragment.handleBackPress()
                }
            })
        } else {
            // Non-empty data replaces this screen with LearningFragment, passing examName and the
            // type received here.
            replaceFragmentInFragment(LearningFragment.newInstanceForPrep(prepExamData, examName, type))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    companion object Factory {
        /**
         * Packs the arguments under fixed keys for onCreate to pass to presenter.readArguments;
         * prepExamTypeId is stored under key.grades.
         */
        fun newInstance(pos: Int, examName: String, prepExamTypeId: String, noType: Int): GrammarFragment {
            val fragment = GrammarFragment()
            val bundle = Bundle()
            bundle.putString("key.grades", prepExamTypeId)
            bundle.putInt("key.pos", pos)
            bundle.putString("key.exam.name", examName)
            bundle.putInt("key.no.type", noType)
            fragment.arguments = bundle
            return fragment
        }
    }
}

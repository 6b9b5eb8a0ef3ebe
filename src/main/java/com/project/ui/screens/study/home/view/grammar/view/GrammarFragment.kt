/*
 * Screen that lists the grammar lessons of one unit. onCreate reads the unit and learn type that
 * newInstance stored in the arguments, then builds the presenter. onViewCreated attaches the
 * fragment to the presenter and sets up the action bar and the list. onActivityCreated, which runs
 * after onViewCreated, starts the load, and the presenter answers through showLessons. Tapping a
 * lesson replaces this screen with the game practice screen for that lesson.
 */
package com.project.ui.screens.study.home.view.grammar.view

import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.base.fragment.BaseFragment
import com.wes.ups.R.id as ViewIds
import com.base.util.replaceFragmentInFragment
import com.base.util.handleBackPress
import com.base.util.StyleAnimation
import com.base.view.ActionBarProvider
import com.project.ui.actionbar.ActionBarProfile
import com.project.ui.audio.DialogHelper
import com.project.ui.screens.authen.login.view.ErrorDialog
import com.project.ui.screens.study.home.model.ItemUnit
import com.project.ui.screens.study.home.view.gamepractice.screen.GamePracticeFragment
import com.project.ui.screens.study.home.view.grammar.GrammarAdapter
import com.project.ui.screens.study.home.view.grammar.model.GrammarUnit
import com.project.ui.screens.study.home.view.grammar.presenter.GrammarPresenter
import com.project.ui.screens.study.home.view.grammar.presenter.IGrammarPresenter
import com.wes.ups.R

class GrammarFragment : BaseFragment(), GrammarView {

    /**
     * Nothing here changes this value, so hasActionBar reports true.
     */
    private var actionBarEnabled = true
    private lateinit var iGrammarPresenter: IGrammarPresenter
    private lateinit var actionbarController: ActionBarProfile
    private lateinit var mGrammarAdapter: GrammarAdapter
    /**
     * Stays 1 only when the fragment has no arguments; newInstance always stores a value.
     */
    private var learnType = 1
    /**
     * Set only from the arguments, so the fragment must be created with them before buildTitle or
     * onActivityCreated read it.
     */
    private lateinit var unit: ItemUnit

    override fun hasActionBar(): Boolean {
        return actionBarEnabled
    }

    override fun getBinder(): ActionBarProvider {
        // Each call builds and stores a new controller; onViewCreated calls setCoin and setTag on
        // it, so getBinder must have run before then.
        actionbarController = ActionBarProfile(this)
        return actionbarController
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Throws if the bundle has no unit under this key.
            unit = it.getParcelable<ItemUnit>("key.unit")!!
            learnType = it.getInt("type.learn")
        }
        // Learn type 3 loads its lessons as type 1
        iGrammarPresenter = GrammarPresenter(
                if (learnType == 3) {
                    1
                } else {
                    learnType
                }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter needs the view attached before the load in onActivityCreated, or the
        // result would be dropped.
        iGrammarPresenter.handleMessage(this)
        actionbarController.setCoin(5)
        actionbarController.setTag(buildTitle())
        mGrammarAdapter = GrammarAdapter(onItemClick = { item -> openGamePractice(item) })
        view.findViewById<RecyclerView>(ViewIds.rclGrammar).layoutManager = LinearLayoutManager(activityContext)
        view.findViewById<RecyclerView>(ViewIds.rclGrammar).adapter = mGrammarAdapter
        val dividerDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        view.findViewById<RecyclerView>(ViewIds.rclGrammar).addItemDecoration(dividerDecoration)
    }

    /**
     * For example, unitName "Unit 1" and unitTitle "Greetings" give "Unit 1: Greetings".
     */
    private fun buildTitle() = "${unit.unitName}: ${unit.unitTitle}"

    private fun openGamePractice(grammarUnit: GrammarUnit) {
        // Passes the unconverted learnType, so type 3 reaches game practice as 3 even though
        // lessons were loaded as type 1.
        replaceFragmentInFragment(GamePracticeFragment.newInstance(grammarUnit, learnType, unit),
                animation = StyleAnimation.SLIDE_FROM_RIGHT)
    }

    override fun showLessons(listGrammar: ArrayList<GrammarUnit>) {
        // The response can arrive after the view is destroyed; returning here keeps the adapter
        // and dialog from being touched then.
        if (view == null) return
        // An empty list, which includes a response with null data, shows a dialog whose action
        // goes back instead of showing an empty list.
        if (listGrammar.isEmpty()) {
            DialogHelper.showProgressDialog(manager = childFragmentManager, tag = "dialog_no_data", listener = object : ErrorDialog.ActionListener {
                override fun onActionClicked() {
                    this@GrammarFragment.handleBackPress()
                }
            })
        } else
            mGrammarAdapter.setLessons(listGrammar)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If api is null the presenter sends no request, and the list stays empty with no dialog.
        iGrammarPresenter.loadLessons(api, unit.unitId)
    }

    override fun getLayoutId() = R.layout.fragment_learn_grammar

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object FACTORY {
        /**
         * The keys written here must match the ones onCreate reads; learnType defaults to 1.
         */
        fun newInstance(unit: ItemUnit, learnType: Int = 1): GrammarFragment {
            val fmInstance = GrammarFragment()
            val bundle = Bundle()
            bundle.putParcelable("key.unit", unit)
            bundle.putInt("type.learn", learnType)
            fmInstance.arguments = bundle
            return fmInstance
        }
    }
}

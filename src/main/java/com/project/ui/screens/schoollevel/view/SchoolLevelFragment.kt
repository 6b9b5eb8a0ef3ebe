/*
 * Lets the user choose one of four school levels by tapping either a radio button or its label.
 * The fragment acts as SchoolLevelView and leaves all selection state to a presenter.
 * onViewCreated attaches itself to the presenter, wires the click listeners, collects the radio
 * buttons and then asks the presenter to restore its selection. Continue opens the grade chooser.
 */
package com.project.ui.screens.schoollevel.view

import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.widget.RadioButton
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.project.ui.actionbar.ActionBarDefault
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.authen.ChooseGraderFragment
import com.wes.ups.R

class SchoolLevelFragment : BaseFragment(), OnClickListener, SchoolLevelView {

    /**
     * Created in onCreate rather than per view, so the selected level survives the view being
     * recreated.
     */
    private lateinit var presenter: com.project.ui.screens.schoollevel.presenter.SchoolLevelPresenter

    /**
     * Array index equals the level index from 0 to 3 that the presenter passes to setLevelChecked.
     */
    private lateinit var levelButtons: kotlin.Array<RadioButton>

    private var allowBack = true

    /**
     * Override method of the [Fragment.onCreate]
     *
     * @param savedInstanceState saved instance
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter =
                com.project.ui.screens.schoollevel.presenter.SchoolLevelPresenterImpl()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaches the view first, so the presenter's later calls reach this fragment.
        presenter.handleMessage(this)
        view.findViewById<RadioButton>(ViewIds.rdLevel1).setOnClickListener(this)
        view.findViewById<RadioButton>(ViewIds.rdLevel2).setOnClickListener(this)
        view.findViewById<RadioButton>(ViewIds.rdLevel3).setOnClickListener(this)
        view.findViewById<RadioButton>(ViewIds.rdLevel4).setOnClickListener(this)

        view.findViewById<UPSTextView>(ViewIds.edtLV1).setOnClickListener(this)
        view.findViewById<UPSTextView>(ViewIds.edtLV3).setOnClickListener(this)

        view.findViewById<UPSTextView>(ViewIds.edtLV2).setOnClickListener(this)
        view.findViewById<UPSTextView>(ViewIds.edtLV4).setOnClickListener(this)

        levelButtons = arrayOf(view.findViewById<RadioButton>(ViewIds.rdLevel1),
                view.findViewById<RadioButton>(ViewIds.rdLevel2),
                view.findViewById<RadioButton>(ViewIds.rdLevel3),
                view.findViewById<RadioButton>(ViewIds.rdLevel4))

        // Must come after levelButtons is assigned, because it calls setLevelChecked, which
        // indexes that array.
        presenter.refreshSelection()
        view.findViewById<UPSTextView>(ViewIds.btnTieptuc).setOnClickListener(View.OnClickListener {
            presenter.onContinueClicked()
        })
    }

    /**
     * Override method of the [Fragment.onDestroyView]
     *
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.reset()
    }

    /**
     * Override method of the [BaseFragment.setState]
     */
    override fun setState(state: Int) {
        super.setState(state)
    }

    /**
     * Override method of the [OnClickListener.onClick]
     */
    override fun onClick(v: View?) {
        when {
            // Each radio button and its label map to the same index; for example, rdLevel1 or
            // edtLV1 selects 0. Other views match no branch and are ignored.
            v == view?.findViewById<RadioButton>(ViewIds.rdLevel1) || v == view?.findViewById<UPSTextView>(ViewIds.edtLV1) -> presenter.selectLevel(0)
            v == view?.findViewById<RadioButton>(ViewIds.rdLevel2) || v == view?.findViewById<UPSTextView>(ViewIds.edtLV2) -> presenter.selectLevel(1)
            v == view?.findViewById<RadioButton>(ViewIds.rdLevel3) || v == view?.findViewById<UPSTextView>(ViewIds.edtLV3) -> presenter.selectLevel(2)
            v == view?.findViewById<RadioButton>(ViewIds.rdLevel4) || v == view?.findViewById<UPSTextView>(ViewIds.edtLV4) -> presenter.selectLevel(3)
        }
    }

    /**
     * Override method of the [SchoolLevelView.setLevelChecked]
     *
     * @param level to select
     */
    override fun setLevelChecked(level: Int, checked: Boolean) {
        // Level outside 0 to 3 throws; the presenter only loops over 0 until 4.
        levelButtons[level].isChecked = checked
    }

    override fun showContinueButton() {
        // Uses view!!, so this is only valid while the view exists, which holds while the
        // presenter is attached.
        val btnTieptuc = view!!.findViewById<UPSTextView>(ViewIds.btnTieptuc)
        btnTieptuc.visibility = View.VISIBLE
    }

    override fun hideContinueButton() {
        val btnTieptuc = view!!.findViewById<UPSTextView>(ViewIds.btnTieptuc)
        // GONE also removes the button from the layout, not just from sight.
        btnTieptuc.visibility = View.GONE
    }

    /**
     * Override method of the [com.project.ui.screens.schoollevel.view.SchoolLevelView.openChooseGrader]
     *
     */
    override fun openChooseGrader() {
        this.replaceFragmentInFragment(ChooseGraderFragment.chooseGrade(2))
    }

    /**
     * Override method of the [BaseFragment.getLayoutId]
     *
     * @return the layout id of the [SchoolLevelFragment]
     */
    override fun getLayoutId(): Int = R.layout.fragment_school_level

    /**
     * allowBack is set to true and not changed anywhere in this class.
     */
    override fun hasActionBar():Boolean = allowBack

    /**
     * Built once with the fragment and returned by getBinder.
     */
    private val actionBarController =
            ActionBarDefault(this)

    override fun getBinder(): ActionBarDefault {
        return actionBarController
    }
}

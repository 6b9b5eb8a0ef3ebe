/*
 * A screen that lists a region's schools for choosing, reached either from sign-up or from profile
 * editing. A factory method puts its arguments in a bundle. onCreate reads them back to get the
 * region id and the edit-profile flag. onViewCreated then starts loading, attaches itself to the
 * presenter, and wires the list and the search field. Typed text and row taps go to the presenter,
 * which answers through the SchoolView methods. A result of 0 in setState hands the choice to the
 * presenter, and onDestroyView detaches the view again.
 */
package com.project.ui.screens.authen.school.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.base.fragment.BaseFragment
import com.base.util.StyleAnimation
import com.base.util.handleBackPress
import com.base.util.replaceFragmentInFragment
import com.project.ui.actionbar.ActionBarDefault
import com.project.ui.customcomponent.UPSEditText
import com.project.ui.screens.authen.region.model.SignUpSearchModel
import com.project.ui.screens.authen.region.view.SignUpSearchAdapter
import com.project.ui.screens.authen.school.model.School
import com.project.ui.screens.authen.school.presenter.SchoolPresenter
import com.project.ui.screens.authen.school.presenter.SchoolPresenterImpl
import com.project.ui.screens.authen.userinfosignup.view.UserInfoSignUpFragment
import com.base.view.ActionBarProvider
import com.wes.ups.R

class SchoolFragment : BaseFragment(), TextWatcher, SchoolView {

    private lateinit var iSchoolPresenter: SchoolPresenter
    private lateinit var signUpSearchAdapter: SignUpSearchAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_school
    }

    private var searchEnabled = true
    override fun hasActionBar() = searchEnabled
    /**
     * Exposed through getBinder as the action bar provider; showRightAction shows its right action.
     */
    val delegate: ActionBarDefault = ActionBarDefault(this)
    override fun getBinder(): ActionBarProvider {
        return delegate
    }

    private var regionId: String? = ""

    companion object Factory {
        fun newInstance(
            selectedSchool: School,
            isFromEditProfile: Boolean
        ): SchoolFragment {
            // Edit-profile entry: the current School travels as a Parcelable, and onCreate reads
            // back only its regionId.
            val bundle = Bundle()
            bundle.putParcelable("key.selected.School", selectedSchool)
            bundle.putBoolean("key.is.from.edit.profile", isFromEditProfile)
            val fragment = SchoolFragment()
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(
            region: String
        ): SchoolFragment {
            // Sign-up entry stores only the region id, so the edit-profile flag reads as false
            // later.
            val bundle = Bundle()
            bundle.putString("key.selected.region", region)
            val fragment = SchoolFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iSchoolPresenter = SchoolPresenterImpl()
        // Missing arguments or a missing flag default to false. That selects the sign-up branch
        // and leaves the presenter's flag null.
        val fromEditProfile =
            if (arguments != null) arguments!!.getBoolean("key.is.from.edit.profile", false) else false
        if (fromEditProfile) {
            regionId = arguments?.getParcelable<School>("key.selected.School")?.regionId
            iSchoolPresenter.setFromEditProfile(fromEditProfile)
        } else {
            regionId = arguments?.getString("key.selected.region")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // regionId must be non-null at this point. It comes from whichever argument onCreate read.
        iSchoolPresenter.loadSchools(api, regionId!!)
        iSchoolPresenter.handleMessage(this)

        // Taps on list rows reach itemSelected, which passes the item to the presenter.
        signUpSearchAdapter = SignUpSearchAdapter(::itemSelected)
        view.findViewById<RecyclerView>(R.id.rclSignUpSearch).apply {
            layoutManager = LinearLayoutManager(activityContext)
        }.adapter = signUpSearchAdapter
        view.findViewById<UPSEditText>(R.id.edSignUpSearch).addTextChangedListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        iSchoolPresenter.reset()
    }

    override fun showSearchResults(listSearchModel: ArrayList<SignUpSearchModel>) {
        signUpSearchAdapter.setSearchResults(listSearchModel)
    }

    override fun showFilteredResults(filterList: ArrayList<SignUpSearchModel>) {
        signUpSearchAdapter.setFilterResults(filterList)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        //do nothing
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        //do nothing
    }

    override fun afterTextChanged(s: Editable?) {
        // Each edit re-filters the items returned by getAllItems, using the whole current text.
        iSchoolPresenter.filterSchools(s.toString(), signUpSearchAdapter.getAllItems())
    }

    private fun itemSelected(item: SignUpSearchModel) {
        iSchoolPresenter.selectSchool(item)
    }

    override fun showRightAction() {
        delegate.showRightAction()
    }

    override fun setState(result: Int) {
        super.setState(result)

        // Only a result of 0 passes the choice on. From profile editing, the target fragment is
        // what receives it.
        if (result == 0) {
            iSchoolPresenter.handleFragmentResult(targetFragment)
        }
    }

    override fun navigateToSignUp() {
        replaceFragmentInFragment(
            UserInfoSignUpFragment(),
            animation = StyleAnimation.SLIDE_FROM_RIGHT
        )
    }

    override fun finishSelection() {
        handleBackPress()
    }
}

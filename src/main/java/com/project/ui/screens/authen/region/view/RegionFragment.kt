/*
 * Shows a searchable, single-choice list of regions and opens the school screen for the chosen
 * one. In onCreate the fragment builds a RegionPresenterImpl and seeds it from the arguments. It
 * wires the list and the search box in onViewCreated, asks for regions in onActivityCreated and
 * resets the presenter in onDestroyView. Results come back through the RegionView methods, which
 * pass them to SignUpSearchAdapter, and row picks flow back through itemSelected.
 */
package com.project.ui.screens.authen.region.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.base.view.ActionBarProvider
import com.base.R.id.edSignUpSearch
import com.base.R.id.rclSignUpSearch
import com.base.fragment.BaseFragment
import com.base.util.StyleAnimation
import com.base.util.handleBackPress
import com.base.util.replaceFragmentInFragment
import com.project.ui.actionbar.ActionBarDefault
import com.project.ui.customcomponent.UPSEditText
import com.project.ui.screens.authen.region.model.Region
import com.project.ui.screens.authen.region.model.SignUpSearchModel
import com.project.ui.screens.authen.region.presenter.RegionPresenter
import com.project.ui.screens.authen.region.presenter.RegionPresenterImpl
import com.project.ui.screens.authen.school.view.SchoolFragment
import com.wes.ups.R

class RegionFragment : BaseFragment(), TextWatcher, RegionView {
    /**
     * The binder is the same ActionBarDefault that showRightAction drives.
     */
    override fun getBinder(): ActionBarProvider {
        return delegate
    }

    /**
     * searchEnabled is never reassigned in this class, so this stays true.
     */
    override fun hasActionBar(): Boolean {
        return searchEnabled
    }

    private var searchEnabled = true
    private lateinit var iRegionPresenter: RegionPresenter
    private var selectedRegionId = ""
    val delegate = ActionBarDefault(this)

    /**
     * Set in onViewCreated. The RegionView list callbacks and afterTextChanged read it, so calling
     * them before then throws UninitializedPropertyAccessException.
     */
    private lateinit var signUpSearchAdapter: SignUpSearchAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iRegionPresenter = RegionPresenterImpl()
        // These keys must match the ones newInstance writes. Without arguments both values are
        // null. With arguments but no flag, isFromEditProfile is false.
        val selectedRegion = arguments?.getParcelable<Region>("key.selected.region")
        val isFromEditProfile = arguments?.getBoolean("key.is.from.edit.profile", false)
        iRegionPresenter.selectRegion(selectedRegion)
        // A region passed in gives goToSchool an id even if the user picks nothing new.
        selectedRegion?.let { selectedRegionId = it.regionId }
        iRegionPresenter.setFromEditProfile(isFromEditProfile)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        iRegionPresenter.handleMessage(this)
        signUpSearchAdapter = SignUpSearchAdapter(::itemSelected)
        requireView().findViewById<RecyclerView>(rclSignUpSearch).layoutManager = LinearLayoutManager(activityContext)
        requireView().findViewById<RecyclerView>(rclSignUpSearch).adapter = signUpSearchAdapter
        requireView().findViewById<UPSEditText>(edSignUpSearch).addTextChangedListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // In the fragment lifecycle this runs after onViewCreated, so the adapter already exists
        // when results arrive through showSearchResults.
        iRegionPresenter.loadRegions(api)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is reset each time the view is torn down, but the presenter object itself
        // lives until the fragment is recreated.
        iRegionPresenter.reset()
    }

    override fun showSearchResults(listSearchModel: ArrayList<SignUpSearchModel>) {
        // Replaces the full list and shows all of it.
        signUpSearchAdapter.setSearchResults(listSearchModel)
    }

    override fun showFilterResults(filterList: ArrayList<SignUpSearchModel>) {
        // Only the shown subset changes, and the full list stays for later searches.
        signUpSearchAdapter.setFilterResults(filterList)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // call the presenter to filter the data
        val currentSearch = s.toString()
        // The full list is passed, not the shown one, so each keystroke filters from scratch and
        // deleting characters widens the result again.
        iRegionPresenter.filterRegions(currentSearch, signUpSearchAdapter.getAllItems())
    }

    private fun itemSelected(item: SignUpSearchModel) {
        // update the selected item
        iRegionPresenter.selectItem(item)
        // Holds the item's regionId, which goToSchool hands to SchoolFragment; stays empty
        // until an item is picked.
        selectedRegionId = item.regionId
    }

    override fun showRightAction() {
        delegate.showRightAction()
    }

    override fun setState(mState: Int) {
        super.setState(mState)
        // Only state 0 forwards the target fragment to the presenter. Other states just reach the
        // base class.
        if (mState == 0) {
            iRegionPresenter.onFragmentResult(targetFragment)
        }
    }

    override fun goBack() {
        handleBackPress()
    }

    override fun goToSchool() {
        // selectedRegionId comes either from the argument region or from the last row picked.
        replaceFragmentInFragment(
            SchoolFragment.newInstance(selectedRegionId),
            animation = StyleAnimation.SLIDE_FROM_RIGHT
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_region
    }


    companion object {
        /**
         * Writes the two keys that onCreate reads back.
         */
        fun newInstance(selectedRegion: Region, isFromEditProfile: Boolean): RegionFragment {
            val bundle = Bundle()
            bundle.putParcelable("key.selected.region", selectedRegion)
            bundle.putBoolean("key.is.from.edit.profile", isFromEditProfile)
            return RegionFragment().apply {
                arguments = bundle
            }
        }
    }
}

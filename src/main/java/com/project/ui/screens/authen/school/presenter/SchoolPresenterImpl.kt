/*
 * Keeps the school-selection state between the fragment and the API. handleMessage attaches the
 * view and reset detaches it, and every view call is null-safe, so nothing is shown while
 * detached. The chosen item from selectSchool is later handed on by handleFragmentResult,
 * following the flag from setFromEditProfile.
 */
package com.project.ui.screens.authen.school.presenter

import android.support.v4.app.Fragment
import android.util.Log

import com.base.api.Api
import com.project.api.UPSResponse
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.authen.region.model.SignUpSearchModel
import com.project.ui.screens.authen.school.model.School
import com.project.ui.screens.authen.school.view.SchoolView
import com.project.ui.screens.profile.editprofile.view.EditProfileFragment

class SchoolPresenterImpl : SchoolPresenter {

    private var view: SchoolView? = null
    private var selectedSchool: SignUpSearchModel? = null
    private var fromEditProfile: Boolean? = null

    override fun handleMessage(view: SchoolView) {
        this.view = view
    }

    override fun reset() {
        this.view = null
    }

    override fun loadSchools(api: Api?, regionId: String) {
        // Runs only when api is non-null. A failure is only logged and the view is not told.
        api?.getSchool("", regionId, "", { requestId, e ->
            Log.e("Tag", "getSchool failed: $e")
        }, { requestId, upsResponse: UPSResponse<ArrayList<School>> ->

            val listSchool = ArrayList<School>()
            // A null data field yields an empty list, so the view still receives a result.
            upsResponse.data?.let { listSchool.addAll(it) }

            val listSearchModel = listSchool.map {
                // An item is marked selected when its name equals the remembered selection's name.
                // With no selection yet, every item is unselected.
                SignUpSearchModel(
                    isSelected = it.schoolName == selectedSchool?.itemName,
                    itemName = it.schoolName,
                    regionId = it.regionId,
                    schoolId = it.schoolId
                )
            }
            view?.showSearchResults(ArrayList(listSearchModel))
        })
    }

    override fun filterSchools(textSearch: String, schools: ArrayList<SignUpSearchModel>) {
        // Blank text, even only spaces, shows the given list unchanged. Otherwise the text "ab"
        // keeps an item named "Abbey".
        if (textSearch.isBlank()) {
            view?.showFilteredResults(schools)
        } else {
            // Case-insensitive substring match.
            val filteredList = schools.filter { it.itemName.toLowerCase().contains(textSearch.toLowerCase()) }
            view?.showFilteredResults(ArrayList(filteredList))
        }
    }

    override fun selectSchool(item: SignUpSearchModel) {
        selectedSchool = item
        view?.showRightAction()
    }

    override fun handleFragmentResult(targetFragment: Fragment?) {
        // A null flag acts as false, so only an explicit true takes this branch. Here nothing
        // happens unless the target is an EditProfileFragment and a school was chosen.
        if (fromEditProfile == true) {
            if (targetFragment is EditProfileFragment) {
                selectedSchool?.let {
                    targetFragment.selectSchool(
                        School(
                            regionId = it.regionId,
                            schoolId = it.schoolId,
                            schoolName = it.itemName
                        )
                    )
                    view?.finishSelection()
                }

            }

        } else {
            // Sign-up path: stores the id and the name when a school was chosen, then navigates
            // even without a selection.
            selectedSchool?.schoolId?.let { UserPreferences.getInstance().schoolId = it }
            selectedSchool?.itemName?.let { UserPreferences.getInstance().schoolName = it }
            view?.navigateToSignUp()
        }
    }

    override fun setFromEditProfile(fromEditProfile: Boolean?) {
        this.fromEditProfile = fromEditProfile
    }

}

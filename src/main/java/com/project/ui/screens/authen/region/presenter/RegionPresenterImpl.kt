/*
 * Implements the region picker presenter, keeping the attached view, the current selection and an
 * edit-profile flag between calls. loadRegions fetches regions from the api, turns them into
 * search items and marks the one whose name matches the selection. filterRegions narrows that list
 * with a case-insensitive substring match. Choosing an item, directly or through selectRegion,
 * stores it and shows the right action, and handleMessage shows that action again when a view
 * re-attaches. onFragmentResult then sends the selection on according to the flag.
 */
package com.project.ui.screens.authen.region.presenter

import android.support.v4.app.Fragment
import com.base.api.Api
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.authen.region.model.Region
import com.project.ui.screens.authen.region.model.SignUpSearchModel
import com.project.ui.screens.authen.region.view.RegionView
import com.project.ui.screens.profile.editprofile.view.EditProfileFragment

class RegionPresenterImpl: RegionPresenter {
    private var view: RegionView? = null
    private var selectedItem: SignUpSearchModel? = null
    private var fromEditProfile: Boolean? = null

    override fun handleMessage(view: RegionView) {
        this.view = view
        if (selectedItem != null) view.showRightAction()
    }

    override fun reset() {
        view = null
    }

    override fun loadRegions(api: Api?) {
        api?.getRegion("", { s, e ->

        }, { s, r ->
            val regions = arrayListOf<Region>()
            r.data?.let{
                regions.addAll(it)
            }

            val listItem = regions.map { item -> SignUpSearchModel(itemName = item.regionName,
                regionId = item.regionId,
                isSelected = item.regionName == selectedItem?.itemName)}


            view?.showSearchResults(ArrayList(listItem))

        })
    }

    override fun filterRegions(textSearch: String, listRegion: ArrayList<SignUpSearchModel>) {
        // A blank query, whether empty or whitespace such as "  ", shows the full list unchanged.
        if (textSearch.isBlank()) {
            view?.showFilterResults(listRegion)
            return
        } else {
            val filteredRegionList = listRegion.filter {
                it.itemName.toLowerCase().contains(textSearch.toLowerCase(), true)
            }
            view?.showFilterResults(ArrayList(filteredRegionList))
        }
    }

    override fun selectItem(item: SignUpSearchModel) {
        selectedItem = item
        view?.showRightAction()
    }

    override fun onFragmentResult(fragment: Fragment?) {
        // A null flag counts as false, so unless edit profile was set, the selection is saved to
        // preferences and the view goes to school.
        if (fromEditProfile == true) {
            (fragment as? EditProfileFragment)?.let {
                selectedItem?.run {
                    it.selectRegion(Region(regionId, itemName))
                    view?.goBack()
                }
            }
        }else{
            selectedItem?.run {
                regionId?.run {UserPreferences.getInstance().regionId = this }
                itemName?.run {UserPreferences.getInstance().regionName = this }
            }
            view?.goToSchool()
        }
    }

    override fun selectRegion(region: Region?) {
        region?.run {
            val item = SignUpSearchModel(itemName = regionName, regionId = regionId)
            // Goes through selectItem, so it also shows the right action.
            selectItem(item)
        }
    }

    override fun setFromEditProfile(fromEditProfile: Boolean?) {
        this.fromEditProfile = fromEditProfile
    }

}

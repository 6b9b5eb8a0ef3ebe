/*
 * Declares the region picker presenter: it receives a RegionView through Handler2, loads and
 * filters regions, tracks a selection, and on result routes that selection by the edit-profile
 * flag.
 */
package com.project.ui.screens.authen.region.presenter

import android.support.v4.app.Fragment
import com.base.api.Api
import com.project.ui.Handler2
import com.project.ui.screens.authen.region.model.Region
import com.project.ui.screens.authen.region.model.SignUpSearchModel
import com.project.ui.screens.authen.region.view.RegionView

interface RegionPresenter: Handler2<RegionView> {
    fun loadRegions(api: Api?)
    fun filterRegions(textSearch: String, listRegion: ArrayList<SignUpSearchModel>)
    fun selectItem(item: SignUpSearchModel)
    fun onFragmentResult(fragment: Fragment?)
    fun setFromEditProfile(fromEditProfile: Boolean?)
    fun selectRegion(region: Region?)
}

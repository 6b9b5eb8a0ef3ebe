/*
 * Presenter contract for choosing a school: load a region's schools, filter them by text, remember
 * the chosen item, then send the choice to profile editing or on to sign-up.
 */
package com.project.ui.screens.authen.school.presenter

import android.support.v4.app.Fragment

import com.base.api.Api
import com.project.ui.Handler2
import com.project.ui.screens.authen.region.model.SignUpSearchModel
import com.project.ui.screens.authen.school.view.SchoolView

interface SchoolPresenter : Handler2<SchoolView> {
    fun loadSchools(api: Api?, regionId: String)
    fun filterSchools(textSearch: String, schools: ArrayList<SignUpSearchModel>)
    fun selectSchool(item: SignUpSearchModel)
    fun handleFragmentResult(targetFragment: Fragment?)
    fun setFromEditProfile(fromEditProfile: Boolean?)
}

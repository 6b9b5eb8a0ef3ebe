/*
 * Lists the calls the region screen accepts: replacing or filtering the shown list, showing the
 * right action-bar action, going back, or moving on to school selection.
 */
package com.project.ui.screens.authen.region.view

import com.project.ui.Payload
import com.project.ui.screens.authen.region.model.SignUpSearchModel

interface RegionView : Payload {
    fun showSearchResults(listSearchModel: ArrayList<SignUpSearchModel>)
    fun showFilterResults(filterList: ArrayList<SignUpSearchModel>)
    fun showRightAction()
    fun goBack()
    fun goToSchool()
}

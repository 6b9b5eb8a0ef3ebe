/*
 * Callbacks the presenter uses to show full or filtered school lists, reveal the right action, and
 * leave the screen.
 */
package com.project.ui.screens.authen.school.view

import com.project.ui.Payload
import com.project.ui.screens.authen.region.model.SignUpSearchModel

interface SchoolView : Payload {

    fun showSearchResults(listSearchModel: ArrayList<SignUpSearchModel>)
    fun showFilteredResults(filterList: java.util.ArrayList<SignUpSearchModel>)
    fun showRightAction()
    fun navigateToSignUp()
    fun finishSelection()
}

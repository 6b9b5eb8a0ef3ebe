/*
 * PrepFragment implements this callback, and PrepTypePresenter calls it with the loaded types.
 */
package com.project.ui.screens.exam.home.view.prep.view

import com.project.ui.screens.exam.home.view.prep.model.PrepExamType

interface PrepView {

    fun showPrepTypes(prepTypes: ArrayList<PrepExamType>)
}

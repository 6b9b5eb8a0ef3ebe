/*
 * Contract for the study home presenter, which loads units through a given Api.
 */
package com.project.ui.screens.study.home.presenter

import com.base.api.Api
import com.project.ui.Handler2
import com.project.ui.screens.study.home.view.StudyHomeView

interface StudyHomePresenter : Handler2<StudyHomeView> {
    fun loadUnits(api: Api?)
}

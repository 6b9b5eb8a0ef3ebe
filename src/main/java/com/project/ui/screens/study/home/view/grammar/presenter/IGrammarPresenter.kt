/*
 * Adds lesson loading for a unit id to the view attach and reset calls inherited from Handler2.
 */
package com.project.ui.screens.study.home.view.grammar.presenter

import com.base.api.Api
import com.project.ui.Handler2
import com.project.ui.screens.study.home.view.grammar.view.GrammarView

interface IGrammarPresenter : Handler2<GrammarView> {
    fun loadLessons(api: Api?, unitId: String)
}

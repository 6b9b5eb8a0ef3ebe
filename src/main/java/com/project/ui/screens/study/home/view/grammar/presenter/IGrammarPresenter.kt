package com.project.ui.screens.study.home.view.grammar.presenter

import com.base.api.Api
import com.project.ui.BasePresenter
import com.project.ui.screens.study.home.view.grammar.view.GrammarView

interface IGrammarPresenter : BasePresenter<GrammarView> {
    /**
     * A null api loads nothing; unitId picks which unit's lessons are requested.
     */
    fun loadLessons(api: Api?, unitId: String)
}

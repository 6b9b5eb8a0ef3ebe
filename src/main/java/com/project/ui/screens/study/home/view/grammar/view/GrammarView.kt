/*
 * Receiving side of the grammar screen, which is given the loaded lessons to display.
 */
package com.project.ui.screens.study.home.view.grammar.view

import com.project.ui.Payload
import com.project.ui.screens.study.home.view.grammar.model.GrammarUnit

interface GrammarView : Payload {
    fun showLessons(listGrammar: ArrayList<GrammarUnit>)
}

/*
 * The calls the grammar presenter makes on its screen, covering loaded categories, a sum dialog,
 * the type label and the course list; GrammarSumFragment implements them.
 */
package com.project.ui.screens.exam.home.view.grammar.sum.view

import com.project.models.GrammarData
import com.project.ui.screens.exam.home.view.grammar.sum.model.ItemGrammarSum
import com.project.ui.screens.exam.home.view.grammar.sum.model.ItemGrammarTypeByCategories

interface GrammarSumView {
    fun showGrammarItems(indexSum: Int, data: ArrayList<ItemGrammarSum>)
    fun showListData(listData: GrammarData, position: Int)
    fun showGrammarType(any: String)
    fun showCategories(data: ArrayList<ItemGrammarTypeByCategories>)
    fun openCourses()
}

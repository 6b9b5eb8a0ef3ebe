/*
 * Handles a finished grammar-4 request by appending every returned item to the presenter's
 * listGrammar4, then starting loadGrammar5; null data adds nothing but still continues.
 */
package com.project.ui.screens.exam.home.view.grammar.sum.presenter

import com.project.api.UPSResponse
import com.project.models.ItemGrammar456

class Grammar4Callback(private val presenter: GrammarSumPresenter,private val categoryId: Int): (String, UPSResponse<ArrayList<ItemGrammar456>>) -> Unit{
    override fun invoke(status: String, response: UPSResponse<ArrayList<ItemGrammar456>>) {
        response.data?.forEach {
            presenter.grammarData.listGrammar4.add(it)
        }
        presenter.loadGrammar5(categoryId)
    }
}

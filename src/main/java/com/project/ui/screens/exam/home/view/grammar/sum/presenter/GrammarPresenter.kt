/*
 * Loads a grammar category through a chain of six Api requests, each started from the previous
 * one's success callback, and appends every result into one shared GrammarData that goes to the
 * view after the last request. A failed request never calls the next fetch, so the view then
 * receives nothing.
 */
package com.project.ui.screens.exam.home.view.grammar.sum.presenter

import com.base.api.Api
import com.project.models.GrammarData
import com.project.ui.screens.exam.home.view.grammar.sum.view.PrepLessonView

class GrammarPresenter(private val api: Api?, val view: PrepLessonView) {
    /**
     * Replaced at the start of each load and read-only from outside.
     */
    var grammarData: GrammarData = GrammarData()
        private set

    // Loads every grammar type one after another, then hands the collected data to the view.
    fun loadGrammar(listIdGrammar: Int) {
        fetchGrammar4(listIdGrammar)
    }


    private fun fetchGrammar4(id: Int) {
        // A fresh object per load stops a repeated load from appending to old lists; calling the
        // later public fetch methods directly skips this reset.
        grammarData =
            GrammarData()
        // With a null api nothing is requested and the view is never called.
        api?.getGrammar4ByCategories("", id, Grammar4ErrorHandler) { _, data ->
            data.data?.forEach { grammarData.listGrammar4.add(it) }
            fetchGrammar5(id)

        }
    }

    private fun fetchGrammar5(id: Int) {
        api?.getGrammar5ByCategories("", id, Grammar5ErrorHandler) { _, data ->
            data.data?.forEach { grammarData.listGrammar5.add(it) }
            fetchGrammar6(id)
        }
    }

    fun fetchGrammar6(id: Int) {
        api?.getGrammar6ByCategories("", id, Grammar6ErrorHandler) { _, data ->
            data.data?.forEach { grammarData.listGrammar6.add(it) }
            fetchGrammar132(id)


        }
    }

    fun fetchGrammar132(id: Int) {
        api?.getGrammar132ByCategories("", id, Grammar132ErrorHandler) { _, data ->
            data.data?.forEach { grammarData.listGrammar132.add(it) }
            fetchGrammarTrueFalse(id)
        }
    }

    fun fetchGrammarTrueFalse(id: Int) {
        api?.getGrammarTrueFalseByCategories("", id, GrammarTrueFalseErrorHandler) { _, data ->
            data.data?.forEach { grammarData.listGrammarTrueFalse.add(it) }
            fetchGrammar148151(id)

        }
    }

    fun fetchGrammar148151(id: Int) {
        api?.getGrammar148151ByCategories("", id, Grammar148151ErrorHandler) { _, data ->
            data.data?.forEach {
                // Type 1 goes to listGrammar148 and type 2 to listGrammar153; any other type is
                // dropped.
                if (it.type == 1) {
                    grammarData.listGrammar148.add(it)
                } else if (it.type == 2) {
                    grammarData.listGrammar153.add(it)
                }
            }
            // Reached only after all six requests succeeded in order; id is passed back unchanged.
            this@GrammarPresenter.view.showListData(grammarData, id)


        }
    }
}

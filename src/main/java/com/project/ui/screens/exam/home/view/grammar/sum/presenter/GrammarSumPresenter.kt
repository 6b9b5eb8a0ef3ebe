/*
 * Loads grammar data for a summary screen and passes it to GrammarSumView. Categories load first,
 * and the first category, or one picked through an activity result, sets categoryId and has its
 * types fetched. A separate request chain fills grammarData: each step's success callback appends
 * its items and starts the next step, and only loadGrammar148151 hands grammarData to the view.
 * Error callbacks only print and log, so a failed step ends the chain.
 */
package com.project.ui.screens.exam.home.view.grammar.sum.presenter

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.base.api.Api
import com.project.models.GrammarData
import com.project.ui.screens.exam.home.view.exampage.view.ExamPageFragment
import com.project.ui.screens.exam.home.view.grammar.sum.model.ItemGrammarSum
import com.project.ui.screens.exam.home.view.grammar.sum.model.ItemGrammarTypeByCategories
import com.project.ui.screens.exam.home.view.grammar.sum.view.GrammarSumFragment
import com.project.ui.screens.exam.home.view.grammar.sum.view.GrammarSumView

class GrammarSumPresenter(private val api: Api?,val view: GrammarSumView) {

    var sums: ArrayList<ItemGrammarSum>? = arrayListOf()
    private var categoryId: Int = 0
    var typeByCategories: ArrayList<ItemGrammarTypeByCategories> = arrayListOf()
    val grammarData =  GrammarData()
    /**
     * Only RESULT_OK results are handled. For the category-picker request, the id defaults to 0
     * when the extra is absent, the view gets a name only if one is present, and the types for
     * that id are loaded.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            GrammarSumFragment.requestCode -> {
                categoryId = data?.getIntExtra(ExamPageFragment.ExamExtraKeys.keyIdItem, 0) ?: 0
                data?.getStringExtra(GrammarSumFragment.nameItemKey)?.let(view::showGrammarType)
                loadTypeByCategories(categoryId)
            }
            231 -> {
                view.openCourses()
            }
        }
    }

    /**
     * Takes the first returned category as the current one: its name goes to the view, its number
     * becomes categoryId, and its types are loaded. With no categories the view gets the text
     * "null" and categoryId is 0.
     */
    fun loadCategories() {
        api?.getGrammarCategories("", errorCallback = { code,err ->
            err.printStackTrace()
            Log.e("error", Unit.toString())
        }){status,response ->
            sums = response.data
            view.showGrammarType("${sums?.getOrNull(0)?.categoriesName}")
            categoryId = sums?.getOrNull(0)?.categoriesNumber ?: 0
            loadTypeByCategories(categoryId)


        }
    }
    /**
     * A null response list is replaced by an empty one, so the view always receives a list.
     */
    private fun loadTypeByCategories(id: Int){
        api?.getGrammarTypeByCategories("", errorCallback = { code,err ->
            err.printStackTrace()
            Log.e("error", Unit.toString())
        }, categoriesNumber = id){status,response ->
            typeByCategories = response.data ?: arrayListOf()
            view.showCategories(typeByCategories)
        }

    }

    fun showSums() {
        // categoryId is set by loaded categories or an activity result; before that the items are shown under 0.
        sums?.let { view.showGrammarItems(categoryId, it) } ?: Log.e("data", "data null")
    }


        // Each load step fills its part of grammarData and starts the next one; the last step hands the data to the view.
        internal fun loadGrammar5(categoryId: Int){
            // Entered from Grammar4Callback after listGrammar4 is filled; every later step uses
            // the id passed in here, not the categoryId field.
            api?.getGrammar5ByCategories("", errorCallback = { code,err ->
                err.printStackTrace()
                Log.e("error", Unit.toString())
            }, categoriesNumber = categoryId){status,response ->
                response.data?.forEach {
                    // Items are only appended and nothing in this presenter clears the lists, so
                    // running the chain twice keeps the first run's items as well.
                    grammarData.listGrammar5.add(it)
                }
                loadGrammar6(categoryId)
            }
        }
    fun loadGrammar6(categoryId: Int){
        api?.getGrammar6ByCategories("", errorCallback = { code,err ->
            err.printStackTrace()
            Log.e("error", Unit.toString())
        }, categoriesNumber = categoryId){status,response ->
            response.data?.forEach {
                grammarData.listGrammar6.add(it)
            }
            loadGrammar132(categoryId)
        }
    }
    fun loadGrammar132(categoryId: Int){
        api?.getGrammar132ByCategories("", errorCallback = { code,err ->
            err.printStackTrace()
            Log.e("error", Unit.toString())
        }, categoriesNumber = categoryId){status,response ->
            response.data?.forEach {
                grammarData.listGrammar132.add(it)
            }
            loadGrammarTrueFalse(categoryId)
        }
    }
    fun loadGrammarTrueFalse(categoryId: Int){
        api?.getGrammarTrueFalseByCategories("", errorCallback = { code,err ->
            err.printStackTrace()
            Log.e("error", Unit.toString())
        }, categoriesNumber = categoryId){status,response ->
            response.data?.forEach {
                grammarData.listGrammarTrueFalse.add(it)
            }
            loadGrammar148151(categoryId)
        }
    }
    fun loadGrammar148151(categoryId: Int){
        api?.getGrammar148151ByCategories("", errorCallback = { code,err ->
            err.printStackTrace()
            Log.e("error", Unit.toString())
        }, categoriesNumber = categoryId){status,response ->
            response.data?.forEach {
               // Items are split by type: with types 1, 2 and 3, one item goes to listGrammar148,
               // one goes to listGrammar153, and the third is dropped.
               if (it.type == 1){
                   grammarData.listGrammar148.add(it)
               }else if(it.type == 2){
                   grammarData.listGrammar153.add(it)
               }
            }
            // This runs even when data is null, so the view still gets whatever the earlier steps
            // collected.
            view.showListData(grammarData,categoryId)
        }
    }

}

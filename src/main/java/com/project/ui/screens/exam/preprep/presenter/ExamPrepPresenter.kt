/*
 * Reads a screen's arguments, then loads prep exam types for the stored grades and, for a chosen
 * lesson, runs a chain of seven question requests whose results are gathered into one PrepExamData
 * for PrepView. Call readArguments before loadPrepExamTypes, because that method uses the stored
 * position, name, grades and type. loadQuestions4042 starts the chain. Each success callback
 * appends its items to one list of the shared prepExamData and then starts the next loader. Only
 * the last loader hands the filled object to the view.
 */
package com.project.ui.screens.exam.preprep.presenter

import android.os.Bundle
import android.util.Log
import com.base.api.Api
import com.project.models.PrepExamData
import com.project.ui.screens.exam.preprep.view.PrepView

class ExamPrepPresenter(private val api: Api?, val view: PrepView) {

    private var position = 0
    private var grades = ""
    private var examType = -1
    private var examName = ""
    /**
     * Accumulator filled across the seven chained callbacks. loadQuestions4042 replaces it, so a
     * new chain starts from empty lists.
     */
    private var prepExamData = PrepExamData()

    fun readArguments(bundle: Bundle?) {
        position = bundle?.getInt("key.pos") ?: 0
        examName = bundle?.getString("key.exam.name") ?: ""
        // A missing bundle or key gives 0 here, not the field's initial -1.
        examType = bundle?.getInt("key.no.type") ?: 0
        grades = bundle?.getString("key.grades") ?: ""
    }

    /**
     * The title is set before the request, so it appears even if the call fails or api is null. A
     * null data list reaches showLessons as an empty list.
     */
    fun loadPrepExamTypes() {
        view.setTitle(position, examName)
        api?.getPrepExamType("request.type",
            this.grades,
            { _, t ->
                t.printStackTrace()
                // A failure is only logged, and showLessons is not called.
                Log.e("error", Unit.toString())
            },
            { _, u ->
                view.showLessons(u.data ?: arrayListOf(), examType)
            })
    }

    /**
     * Each success callback starts the next loader with the same id and type, so the order is
     * fixed: 4042, 4348, 7383, 8499, 135162, 140147, 163174. A failure at any step ends the chain
     * there, and showExamData is not reached.
     */
    fun loadQuestions4042(id: String, type: Int) {
        this.prepExamData = PrepExamData()
        api?.getPrepQuestion40_42("", id, type,
            { _, t ->
                t.printStackTrace()
                Log.e("error", Unit.toString())
            },
            { _, u ->
                u.data?.apply {
                    forEach {
                        this@ExamPrepPresenter.prepExamData.listPrep4042.add(it)
                    }
                }
                // This runs outside the apply block, so null data adds nothing but the chain still
                // moves on.
                this.loadQuestions4348(id, type)
            })

    }

    private fun loadQuestions4348(id: String, type: Int) {
        api?.getPrepQuestion43_48("", id, type,
            { _, t ->
                t.printStackTrace()
                Log.e("error", Unit.toString())
            },
            { _, u ->
                u.data?.apply {
                    forEach {
                        this@ExamPrepPresenter.prepExamData.listPrep4348.add(it)
                    }
                }
                this.loadQuestions7383(id, type)
            })
    }

    private fun loadQuestions7383(id: String, type: Int) {
        api?.getPrepQuestion73_78("", id, type,
            { _, t ->
                t.printStackTrace()
                Log.e("error", Unit.toString())
            },
            { _, u ->
                u.data?.apply {
                    forEach {
                        this@ExamPrepPresenter.prepExamData.listPrep7383.add(it)
                    }
                }
                this.loadQuestions8499(id, type)
            })
    }

    private fun loadQuestions8499(id: String, type: Int) {
        api?.getPrepQuestion84_99("", id, type,
            { _, t ->
                t.printStackTrace()
                Log.e("error", Unit.toString())
            },
            { _, u ->
                u.data?.apply {
                    forEach {
                        this@ExamPrepPresenter.prepExamData.listPrep8499.add(it)
                    }
                }
                this.loadQuestions135162(id, type)
            })
    }

    private fun loadQuestions135162(id: String, type: Int) {
        api?.getPrepQuestion135_162("", id, type,
            { _, t ->
                t.printStackTrace()
                Log.e("error", Unit.toString())
            },
            { _, u ->
                u.data?.apply {
                    forEach {
                        this@ExamPrepPresenter.prepExamData.listPrep135162.add(it)
                    }
                }
                this.loadQuestions140147(id, type)
            })
    }

    private fun loadQuestions140147(id: String, type: Int) {
        api?.getPrepQuestion140_147("", id, type,
            { _, t ->
                t.printStackTrace()
                Log.e("error", Unit.toString())
            },
            { _, u ->
                u.data?.apply {
                    forEach {
                        this@ExamPrepPresenter.prepExamData.listPrep140147.add(it)
                    }
                }
                this.loadQuestions163174(id, type)
            })
    }

    private fun loadQuestions163174(id: String, type: Int) {
        api?.getPrepQuestion163_174("", id, type,
            { _, t ->
                t.printStackTrace()
                Log.e("error", Unit.toString())
            },
            { _, u ->
                u.data?.apply {
                    forEach {
                        this@ExamPrepPresenter.prepExamData.listPrep163174.add(it)
                    }
                }
                Log.e("", "")
                // The object is delivered with the type first passed to loadQuestions4042. If
                // every call succeeds, all seven lists are filled before the view receives it.
                view.showExamData(this.prepExamData, type)
            })
    }

    companion object
}

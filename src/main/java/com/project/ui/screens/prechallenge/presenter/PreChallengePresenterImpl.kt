/*
 * Loads one unit's challenge content through a chain of callback-driven api requests and hands the
 * result to a LessonDataCallback. loadChallenge first fetches the unit's vocabulary lessons. For
 * challengeType 1 it then starts a strictly sequential run of grammar requests, each issued from
 * the previous one's success callback and ending with a vocabulary 3 request. The lessons list,
 * grammarData, lessonId and loaded are shared state filled in by those callbacks. Callers check
 * isLoaded, then read the results through deliverLessons and getLessonId.
 */
package com.project.ui.screens.prechallenge.presenter

import android.util.Log
import com.base.api.Api
import com.project.models.GrammarData
import com.project.ui.screens.prechallenge.view.LessonDataCallback
import com.project.ui.screens.study.detail_lesson.model.ItemLesson

/**
 * With a null api every request is skipped, so isLoaded stays false and all lists stay empty.
 */
class PreChallengePresenterImpl(private val api: Api?, private val view: LessonDataCallback) :
    PreChallengePresenter {

    companion object {
        /**
         * Log tag for every error callback; errors are only logged and nothing is reported to the
         * view.
         */
        private const val TAG = "data"
    }

    /**
     * Replaced on each vocabulary response; it is empty until then, or when the response carries
     * no data.
     */
    private var lessons: ArrayList<ItemLesson> = arrayListOf()
    /**
     * One instance is filled across the whole grammar chain, and each step writes its own list
     * into it.
     */
    private var grammarData = GrammarData()
    /**
     * Stays empty until a response supplies a first item's lessonId.
     */
    private var lessonId: String = ""
    /**
     * Becomes true only at the end of a fully answered chain: after the vocabulary response when
     * challengeType is not 1, or after the vocabulary 3 response when it is. An error, or null
     * data in a grammar step, ends the chain with this still false.
     */
    private var loaded = false

    /**
     * Only the vocabulary response decides what follows: with challengeType 1 a chain of eight
     * further requests runs, otherwise loading is finished at once.
     */
    override fun loadChallenge(unitId: String, challengeType: Int) {
        api?.getVocabulary(
            tag = "key.request.vocabulary",
            unitId = unitId,
            onError = { _, error ->
                Log.e(TAG, error.toString())
            },
            onResponse = { _, response ->
                this.lessons = response.data?.toCollection(arrayListOf()) ?: arrayListOf()
                if (this.lessons.size > 0) {
                    // A response of three lessons takes the first one's id; an empty or null
                    // response leaves lessonId unchanged.
                    this.lessonId = this.lessons[0].lessonId
                }

                if (challengeType == 1) {
                    loadGrammarGame(unitId, 1)
                } else {
                    loaded = true
                }
            })
    }

    private fun loadGrammarGame(unitId: String, stage: Int) {
        api?.getGrammarGameByUnitId(
            tag = "key.request.grammar",
            unitId = unitId,
            onError = { _, error ->
                Log.e(TAG, error.toString())
            },
            onResponse = { _, response ->
                response.data?.let {
                    // Replaces the list. Null data skips this whole block, so the chain stops here
                    // and loaded never becomes true.
                    grammarData.listGrammar132 = it.toCollection(arrayListOf())
                    if (grammarData.listGrammar132.size > 0) {
                        // Replaces the id taken from the vocabulary list, so with challengeType 1
                        // getLessonId returns the first grammar item's lessonId when that list is
                        // non-empty.
                        this.lessonId = grammarData.listGrammar132[0].lessonId
                    }
                    // The next step starts only after this one succeeds, so the requests never
                    // overlap and always run in this fixed order.
                    loadGrammar148(unitId, 1)
                }
            }
        )
    }

    /**
     * The same endpoint serves two lists, and the order value selects which one: 1 here, for
     * listGrammar148.
     */
    private fun loadGrammar148(unitId: String, order: Int) {
        api?.getGrammar148151B(
            tag = "key.request.grammar",
            unitId = unitId,
            order = order,
            onError = { _, error ->
                Log.e(TAG, error.toString())
            },
            onResponse = { _, response ->
                response.data?.let {
                    // Items are appended rather than replacing the list, so anything
                    // listGrammar148 already holds is kept.
                    it.toCollection(arrayListOf()).forEach { itemGrammar148151 ->
                        grammarData.listGrammar148.add(itemGrammar148151)
                    }
                    loadGrammar153(unitId, 2)
                }
            }
        )
    }

    /**
     * Called with order 2 to fetch the items for listGrammar153 from the same endpoint as the
     * previous step.
     */
    private fun loadGrammar153(unitId: String, order: Int) {
        api?.getGrammar148151B(
            tag = "key.request.grammar",
            unitId = unitId,
            order = order,
            onError = { _, error ->
                Log.e(TAG, error.toString())
            },
            onResponse = { _, response ->
                response.data?.let {
                    // Appends in the same way as the order 1 step.
                    it.toCollection(arrayListOf()).forEach { itemGrammar148151 ->
                        grammarData.listGrammar153.add(itemGrammar148151)
                    }
                    loadGrammar4(unitId)
                }
            }
        )
    }

    private fun loadGrammar4(unitId: String) {
        api?.getGrammar4ByUnit(
            tag = "key.request.grammar",
            unitId = unitId,
            onError = { _, error ->
                Log.e(TAG, error.toString())
            },
            onResponse = { _, response ->
                response.data?.let {
                    // This step and the next two follow the same pattern: replace one list, then
                    // start the next request only when the data was non-null.
                    grammarData.listGrammar4 = it.toCollection(arrayListOf())
                    loadGrammar5(unitId)
                }
            }
        )
    }

    private fun loadGrammar5(unitId: String) {
        api?.getGrammar5ByUnit(
            tag = "key.request.grammar",
            unitId = unitId,
            onError = { _, error ->
                Log.e(TAG, error.toString())
            },
            onResponse = { _, response ->
                response.data?.let {
                    grammarData.listGrammar5 = it.toCollection(arrayListOf())
                    loadGrammar6(unitId)
                }
            }
        )
    }

    private fun loadGrammar6(unitId: String) {
        api?.getGrammar6ByUnit(
            tag = "key.request.grammar",
            unitId = unitId,
            onError = { _, error ->
                Log.e(TAG, error.toString())
            },
            onResponse = { _, response ->
                response.data?.let {
                    grammarData.listGrammar6 = it.toCollection(arrayListOf())
                    loadGrammarTrueFalse(unitId)
                }
            }
        )
    }

    /**
     * Uses its own request tag, unlike the other grammar steps, which share one.
     */
    private fun loadGrammarTrueFalse(unitId: String) {
        api?.getGrammarTrueFalseByUnitId(
            tag = "key.request.true.false", unitId = unitId,
            onError = { _, error ->
                Log.e(TAG, error.toString())
            },
            onResponse = { _, response ->
                response.data?.let {
                    grammarData.listGrammarTrueFalse = it.toCollection(arrayListOf())
                    loadVocabulary3(unitId)
                }
            }
        )
    }

    /**
     * Last step of the chain, and the only grammar step that accepts null data: it stores an empty
     * list and still marks loading finished.
     */
    private fun loadVocabulary3(unitId: String) {
        api?.getVocabulary3ByUnit(tag = "key.request.vocabulary",
            unitId = unitId,
            onError = { _, error ->
                Log.e(TAG, error.toString())
            },
            onResponse = { _, response ->
                grammarData.listVocabulary3 =
                    response.data?.toCollection(arrayListOf()) ?: arrayListOf()
                loaded = true
            })
    }

    /**
     * Passes the current lists even while loading is unfinished; isLoaded reports completion.
     */
    override fun deliverLessons() {
        view.onLessonsLoaded(lessons, grammarData)
    }

    override fun isLoaded(): Boolean {
        return loaded
    }

    /**
     * The value can change while the chain is still running, because the grammar game step may
     * overwrite it.
     */
    override fun getLessonId(): String {
        return lessonId
    }

}

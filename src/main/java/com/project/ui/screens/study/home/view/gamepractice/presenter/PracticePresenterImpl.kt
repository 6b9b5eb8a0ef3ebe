/*
 * Fetches practice data through Api as callback chains, where each request's success handler
 * starts the next request. loadLessonDetail runs lesson detail, then vocabulary, then grammar 153.
 * loadGrammarVocabularies runs vocabulary, then grammar 456 for types 4, 5 and 6, then 132, then
 * true/false, then 148, then 153. Most requests read their ids from grammarUnit, so setGrammarUnit
 * has to come first. An error is logged or dropped and ends the chain, so loaded is not set by
 * that run.
 */
package com.project.ui.screens.study.home.view.gamepractice.presenter

import android.util.Log
import com.base.api.Api
import com.project.models.GrammarData
import com.project.models.ItemGrammar148151
import com.project.models.ItemVocabulary3ByLesson
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.project.ui.screens.study.home.view.gamepractice.screen.GamePracticeView
import com.project.ui.screens.study.home.view.grammar.model.GrammarUnit

/**
 * If api is null, every load does nothing. page decides where the last grammar 153 response is
 * stored.
 */
class PracticePresenterImpl(private val api: Api?, val page: Int) : PracticePresenter {

    /**
     * Request ids are passed as each call's first argument, and several error handlers use them as
     * the log tag.
     */
    companion object {
        private const val LESSON_DETAIL_REQUEST = "request.lesson.detail"
        private const val GRAMMAR_456_REQUEST = "request.grammar.456"
        private const val GRAMMAR_132_REQUEST = "request.grammar.132"
        private const val GRAMMAR_TRUE_FALSE_REQUEST = "request.grammar.true.false"
        private const val VOCABULARY_BY_LESSON_REQUEST = "request.vocabulary.by.lesson"
        private const val GRAMMAR_148_REQUEST = "request.grammar.148"
        private const val GRAMMAR_153_REQUEST = "request.grammar.153"
    }

    /**
     * Null between reset and handleMessage, and responses that arrive then skip their view update.
     */
    private var view: GamePracticeView? = null
    /**
     * Both lists stay null until their first response, and until then the getters return a new
     * empty list each time.
     */
    private var lessonList: ArrayList<ItemLesson>? = null
    private var vocabularyList: ArrayList<ItemVocabulary3ByLesson>? = null
    /**
     * Type passed to getGrammar456. It runs 4, 5, 6, advances only on success and is reset to 4
     * when loadGrammarVocabularies starts.
     */
    private var grammarStep = 4
    /**
     * While this is null, requests send an empty string as the lesson or unit id.
     */
    private var grammarUnit: GrammarUnit? = null

    /**
     * Set to true only by a successful grammar 153 response, and nothing in this class sets it
     * back to false.
     */
    override var loaded = false
        private set

    /**
     * A single instance that the grammar chain fills field by field, replacing each list in place.
     */
    override val grammarData = GrammarData()
    /**
     * Replaced only when page == 1.
     */
    override var grammar148List: ArrayList<ItemGrammar148151> = ArrayList()
        private set

    override fun setGrammarUnit(unit: GrammarUnit) {
        this.grammarUnit = unit
    }

    override fun getLessons(): ArrayList<ItemLesson> {
        return lessonList ?: ArrayList()
    }

    override fun getVocabularies(): ArrayList<ItemVocabulary3ByLesson> {
        return vocabularyList ?: ArrayList()
    }

    override fun reset() {
        view = null
    }

    override fun handleMessage(view: GamePracticeView) {
        this.view = view
    }

    /**
     * Independent of both chains: a non-null result goes straight to the view, and errors are
     * ignored.
     */
    override fun loadFriends(lessonId: String) {
        api?.getFriendMark("GET FRIEND MARK", lessonId,
            onError = { requestId, error ->

            },

            onComplete = { requestId, upsResponse ->
                upsResponse.data?.let { data ->
                    val v = view
                    v?.showFriends(data)
                }
            }
        )

    }

    /**
     * lessonId is used only for the lesson detail request, while the follow-up vocabulary request
     * uses grammarUnit's lessonId.
     */
    override fun loadLessonDetail(lessonId: String) {
        api?.getLessonDetailLesson(LESSON_DETAIL_REQUEST, lessonId,
            onError = { requestId, error ->
            },

            onComplete = { requestId, upsResponse ->
                lessonList = upsResponse.data
                view?.showWords(lessonList ?: ArrayList())
                loadVocabularies()
            }
        )
    }


    /**
     * Without the grammar 456, 132, true/false and 148 steps, this chain leaves those grammarData
     * lists as they were.
     */
    private fun loadVocabularies() {
        api?.getVocabulary3ByLesson(VOCABULARY_BY_LESSON_REQUEST, grammarUnit?.lessonId ?: "",
            onError = { requestId, error ->
            },
            onComplete = { requestId, upsResponse ->
                vocabularyList = upsResponse.data?.toList()?.toCollection(ArrayList())
                    ?: ArrayList()
                loadGrammar153()
            }
        )
    }

    /**
     * The step counter is reset to 4 so that a repeated call starts from type 4 again.
     */
    override fun loadGrammarVocabularies() {
        grammarStep = 4
        api?.getVocabulary3ByLesson(VOCABULARY_BY_LESSON_REQUEST, grammarUnit?.lessonId ?: "",
            onError = { requestId, error ->
                Log.e(requestId, error.toString())
            },
            onComplete = { requestId, upsResponse ->
                grammarData.listVocabulary3 = upsResponse.data?.toList()?.toCollection(ArrayList())
                    ?: ArrayList()
                loadGrammar456()
            }
        )
    }

    // Loads grammar types 4, 5 and 6 one after another, then moves on to grammar 132
    private fun loadGrammar456() {
        // Called once per step. For example, step 4 stores listGrammar4 and moves to 5, step 6
        // stores listGrammar6 and moves to 7, and 7 > 6 hands off to grammar 132. On an error the
        // step stays where it is.
        api?.getGrammar456(GRAMMAR_456_REQUEST, grammarUnit?.lessonId ?: "", grammarStep,
            onError = { requestId, error ->
                Log.e(requestId, error.toString())
            },
            onComplete = { requestId, upsResponse ->
                when (grammarStep) {
                    // toList().toCollection copies the response into a new ArrayList, and null
                    // data becomes an empty list.
                    4 -> grammarData.listGrammar4 =
                        upsResponse.data?.toList()?.toCollection(ArrayList()) ?: ArrayList()
                    5 -> grammarData.listGrammar5 =
                        upsResponse.data?.toList()?.toCollection(ArrayList()) ?: ArrayList()
                    6 -> grammarData.listGrammar6 =
                        upsResponse.data?.toList()?.toCollection(ArrayList()) ?: ArrayList()
                }
                grammarStep++
                if (grammarStep > 6) {
                    loadGrammar132()
                } else {
                    loadGrammar456()
                }
            }
        )
    }

    private fun loadGrammar132() {
        // This request is keyed by unitId and reports success through onResponse rather than
        // onComplete.
        api?.getGrammarGameByUnitId(GRAMMAR_132_REQUEST, grammarUnit?.unitId ?: "",
            onError = { requestId, error ->
                Log.e(requestId, error.toString())
            },
            onResponse = { requestId, upsResponse ->
                grammarData.listGrammar132 =
                    upsResponse.data?.toList()?.toCollection(ArrayList()) ?: ArrayList()
                loadGrammarTrueFalse()
            }
        )
    }

    private fun loadGrammarTrueFalse() {
        // Also keyed by unitId, as grammar 132 is.
        api?.getGrammarTrueFalse( GRAMMAR_TRUE_FALSE_REQUEST , grammarUnit?.unitId ?: "",
            onError = { requestId, error ->
                Log.e(requestId, error.toString())
            },
            onComplete = { requestId, upsResponse ->
                grammarData.listGrammarTrueFalse =
                    upsResponse.data?.toList()?.toCollection(ArrayList()) ?: ArrayList()
                loadGrammar148()
            }
        )
    }

    /**
     * Reached only through the grammar chain, and it passes on to grammar 153 when it succeeds.
     */
    private fun loadGrammar148() {
        // Same endpoint as loadGrammar153; the third argument (1 here, 2 there) selects the list
        // returned.
        api?.getGrammar148(GRAMMAR_148_REQUEST, grammarUnit?.lessonId ?: "", 1,
            onError = { requestId, error ->
                Log.e("eroro", error.toString())
            },
            onComplete = { requestId, upsResponse ->
                grammarData.listGrammar148 =
                    upsResponse.data?.toList()?.toCollection(ArrayList()) ?: ArrayList()
                loadGrammar153()
            }
        )
    }

    /**
     * The last step of both chains. When page == 1 the result goes to grammar148List and
     * grammarData.listGrammar153 is left unchanged.
     */
    private fun loadGrammar153() {
        api?.getGrammar148(GRAMMAR_153_REQUEST, grammarUnit?.lessonId ?: "", 2,
            onError = { requestId, error ->
                Log.e("error", error.toString())
            },
            onComplete = { requestId, upsResponse ->
                if (page == 1) {
                    // Replaces the list reference, so a list read earlier keeps the old contents.
                    grammar148List = upsResponse.data?.toList()?.toCollection(ArrayList())
                        ?: ArrayList()
                } else {
                    // Any page other than 1, for example 0 or 2, stores the result here.
                    grammarData.listGrammar153 = upsResponse.data?.toList()?.toCollection(ArrayList())
                        ?: ArrayList()
                }
                loaded = true
            }
        )
    }


}

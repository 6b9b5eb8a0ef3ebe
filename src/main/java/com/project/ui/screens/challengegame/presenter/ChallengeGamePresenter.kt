package com.project.ui.screens.challengegame.presenter

import com.base.api.Api
import com.project.models.GrammarData
import com.project.ui.screens.study.detail_lesson.model.ItemLesson

/**
 * selectedTypeSolutions is the fragment's gameType: 0 is vocabulary and 1 is grammar.
 */
interface ChallengeGamePresenter {
    fun start()
    fun loadVocabulary(list: ArrayList<ItemLesson>, selectedTypeSolutions: Int)
    fun loadGrammar(dataClassifyWord: GrammarData, selectedTypeSolutions: Int)
    fun checkAnswer(resultText: String, boolean: Boolean)
    fun recordVocabularyTime(timer: Long)
    fun recordGrammarTime(timer: Long)
    /**
     * lessonId receives the value stored under "key.lesson.grades".
     */
    fun saveResult(api: Api?, lessonId: String, selectedTypeSolutions: Int)

}

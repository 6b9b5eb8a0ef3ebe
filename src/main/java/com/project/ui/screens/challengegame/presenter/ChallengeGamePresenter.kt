/*
 * Contract the challenge game screen drives: it hands over lesson and grammar data, reports each
 * answer, requests the next question with the seconds remaining, and asks for the result to be
 * saved.
 */
package com.project.ui.screens.challengegame.presenter

import com.base.api.Api
import com.project.models.GrammarData
import com.project.ui.screens.study.detail_lesson.model.ItemLesson

/**
 * mode is the fragment's gameType: 0 is vocabulary and 1 is grammar.
 */
interface ChallengeGamePresenter {
    fun start()
    fun loadVocabulary(lessons: ArrayList<ItemLesson>, mode: Int)
    fun loadGrammar(grammarData: GrammarData, mode: Int)
    fun checkAnswer(id: String, correct: Boolean)
    fun nextVocabularyQuestion(secondsLeft: Long)
    fun nextGrammarQuestion(secondsLeft: Long)
    fun saveResult(api: Api?, lessonId: String, mode: Int)

}

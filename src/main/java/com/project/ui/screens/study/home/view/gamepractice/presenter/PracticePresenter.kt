/*
 * Declares the game practice presenter contract. A GamePracticeView attaches through Handler2.
 * Callers start lesson, friend and grammar loads, then read the fetched lessons, vocabularies and
 * grammar lists from the getters and properties once the loads have answered.
 */
package com.project.ui.screens.study.home.view.gamepractice.presenter

import com.project.models.GrammarData
import com.project.models.ItemGrammar148151
import com.project.models.ItemVocabulary3ByLesson
import com.project.ui.Handler2
import com.project.ui.screens.study.detail_lesson.model.ItemLesson
import com.project.ui.screens.study.home.view.gamepractice.screen.GamePracticeView
import com.project.ui.screens.study.home.view.grammar.model.GrammarUnit

interface PracticePresenter : Handler2<GamePracticeView> {
    fun loadLessonDetail(lessonId: String)

    fun loadFriends(lessonId: String)

    fun getLessons(): ArrayList<ItemLesson>

    fun getVocabularies(): ArrayList<ItemVocabulary3ByLesson>

    fun setGrammarUnit(grammarUnit: GrammarUnit)

    fun loadGrammarVocabularies()

    /**
     * True once the last grammar request has been answered.
     */
    val loaded: Boolean

    val grammarData: GrammarData

    val grammar148List: ArrayList<ItemGrammar148151>
}

/*
 * Declares the callback that receives the loaded lesson list and grammar data for a challenge.
 */
package com.project.ui.screens.prechallenge.view

import com.project.models.GrammarData
import com.project.ui.screens.study.detail_lesson.model.ItemLesson

interface LessonDataCallback {
    fun onLessonsLoaded(lessons: ArrayList<ItemLesson>?, listGrammar: GrammarData)

}

package com.project.ui.screens.challengegame.model

/**
 * Immutable pair of a word and its mark number.
 */
class ItemAnswer(val word: String, val number: Int) : VocabularyBase()

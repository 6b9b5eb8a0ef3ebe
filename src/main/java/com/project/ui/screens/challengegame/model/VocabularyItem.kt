package com.project.ui.screens.challengegame.model

/**
 * Immutable pair of a vocabulary string and a number.
 */
class VocabularyItem(val vocabulary: String, val number: Int) : VocabularyBase()

package com.project.ui.screens.study.classify_word.views

/**
 * value is fixed, while correct can be changed after creation.
 */
class WordAnswer2(val value: String, var correct: Boolean)

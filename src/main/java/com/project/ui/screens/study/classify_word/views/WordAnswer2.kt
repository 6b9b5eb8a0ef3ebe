package com.project.ui.screens.study.classify_word.views

/**
 * value is fixed, while isCorrect can be changed after creation.
 */
class WordAnswer2(val value: String, var isCorrect: Boolean)

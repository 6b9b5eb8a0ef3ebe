/*
 * Callbacks reporting a tapped word with options, and answer correctness.
 */
package com.project.appcustomcomponent.complete_circle

interface OnFillListener {
    fun onFill(answer: String, options: ArrayList<String>)
    fun onResult(isCorrect: Boolean)
}

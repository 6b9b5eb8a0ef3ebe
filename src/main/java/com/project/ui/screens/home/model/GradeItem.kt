/*
 * Pairs a grade number with its display name and mutable selected and visible flags.
 */
package com.project.ui.screens.home.model

class GradeItem(
        val grade: Int,
        val gradeName: String
) {
    var selected = false

    var visible = false
}

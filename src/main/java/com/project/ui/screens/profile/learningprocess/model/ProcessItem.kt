/*
 * Holds one skill row's name and percent; every field has a default.
 */
package com.project.ui.screens.profile.learningprocess.model

class ProcessItem(
    private val id: String = "",
    val name: String = "",
    val percent: Int = 0
)

/*
 * Holds the drawable and string resource ids shown for one user level.
 */
package com.project.ui.audio

data class UserLevelDisplay(
    val frame: Int,
    val badge: Int,
    val title: Int
)

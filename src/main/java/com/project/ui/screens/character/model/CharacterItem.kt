/*
 * Holds one character's display data, price, lock flag and mutable selection flag.
 */
package com.project.ui.screens.character.model

class CharacterItem(
    private val id: String,
    val name: String,
    val level: String,
    val image: String?,
    val price: Int,
    val isLocked: Boolean,
    var isSelected: Boolean) {
}

package com.project.ui.screens.arena.home.view.maingame.view

/**
 * Lets the game view report whether an answer was right to its host, which submits it.
 */
interface ArenaViewCallback {
    fun reportAnswer(correct: Boolean)
}

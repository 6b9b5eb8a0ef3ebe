package com.project.ui.screens.arena.home.view.maingame.view

/**
 * Lets the game view switch a loading indicator on its host.
 */
interface ArenaViewCallback {
    fun setLoading(loading: Boolean)
}

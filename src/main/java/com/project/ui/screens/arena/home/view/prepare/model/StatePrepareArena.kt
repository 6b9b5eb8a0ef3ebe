/*
 * Names the states of the arena prepare step.
 */
package com.project.ui.screens.arena.home.view.prepare.model

enum class StatePrepareArena {
    JOIN_ROOM, HOST_ROOM, READY, START_GAME, WAITING_TO_GAME
}

/*
 * Empty view contract that the result fragment implements and the presenter receives.
 */
package com.project.ui.screens.arena.home.view.result_arena.view

interface ResultArenaView {
}

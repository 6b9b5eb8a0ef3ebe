/*
 * Lets the host learn which review was picked and when its reviewed state changes.
 */
package com.project.ui.screens.arena.home.view.maingame

import com.project.ui.screens.arena.home.view.maingame.model.DataArenaReview

interface ArenaGameCallback {
    fun onReviewSelected(review: DataArenaReview)
    fun onReviewChanged(reviewed: Boolean)
}

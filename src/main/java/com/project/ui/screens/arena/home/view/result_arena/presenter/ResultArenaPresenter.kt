/*
 * Holds the review list for the result screen.
 */
package com.project.ui.screens.arena.home.view.result_arena.presenter

import com.project.ui.screens.arena.home.view.maingame.model.DataArenaReview
import com.project.ui.screens.arena.home.view.result_arena.view.ResultArenaView

class ResultArenaPresenter(private val view: ResultArenaView) {
    /**
     * The fragment assigns this in onCreate; reading it earlier throws.
     */
    lateinit var listData: java.util.ArrayList<DataArenaReview>
}

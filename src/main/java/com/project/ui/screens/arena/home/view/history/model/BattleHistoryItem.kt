package com.project.ui.screens.arena.home.view.history.model

/**
 * One past arena battle as HistoryBattleAdapter shows it: the opponent's avatar, what the battle
 * was, how it ended and when.
 */
class BattleHistoryItem(
    val imagePath: String? = null,
    val description: String = "",
    val statusDescription: String = "",
    val time: String = ""
)

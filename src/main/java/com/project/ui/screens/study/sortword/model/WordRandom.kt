package com.project.ui.screens.study.sortword.model

open class WordRandom : Word() { // level = 4 if choise, level = 5 if unchoise
    /**
     * Keeps the WordRandom type so the adapter still treats the copy as a random tile.
     */
    override fun copy(): Word {
        val result = WordRandom()
        result.text = this.text
        result.level = this.level
        return result
    }
}

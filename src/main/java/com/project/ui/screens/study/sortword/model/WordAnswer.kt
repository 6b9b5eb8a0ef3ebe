package com.project.ui.screens.study.sortword.model

class WordAnswer: Word() {
    var answerPosition = 0 // => store answerPosition for update when word get back
    /**
     * Answer slots start at level 3, the empty unchosen style.
     */
    override var level = 3

    /**
     * Carries answerPosition over, so restoreWord can refill the slot it indexes.
     */
    override fun copy(): Word {
        val result = WordAnswer()
        result.text = this.text
        result.level = this.level
        result.answerPosition = answerPosition
        result.level = this.level
        return result
    }
}

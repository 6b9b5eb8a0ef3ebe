/*
 * Pairs a question position with an enabled flag, both copied into private fields.
 */
package com.project.ui.screens.exam.examscreen.view.Model

class ExamProgress(position: Int, enabled: Boolean) {
    private var position: Int = 0
    private var enabled: Boolean = false

    init {
        this.position = position
        this.enabled = enabled
    }
}

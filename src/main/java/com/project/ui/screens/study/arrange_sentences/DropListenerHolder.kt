package com.project.ui.screens.study.arrange_sentences

import android.view.View
import android.view.ViewGroup

/**
 * Callback receiving the dragged view and its drop target; the target is nullable.
 */
object DropListenerHolder {
    interface DropListener {
        fun onDrop(v: View, target: ViewGroup?)
    }
}

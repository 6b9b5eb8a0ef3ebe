/*
 * Binds an arena-style action bar: attach looks up its three views and wires the left button to
 * the handle's isReady, after which setTag and setIndexNumber write text into them. The handle may
 * be null, in which case clicks do nothing.
 */
package com.project.ui.actionbar

import android.view.ViewGroup
import com.base.state.BaseActivity
import com.base.view.ActionBarProvider
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class ActionBarArena(private val handle: BaseActivity?) : ActionBarProvider {

    private lateinit var typeArena: UPSTextView
    private lateinit var indexQuestion: UPSTextView
    private lateinit var actionbarLeft: UPSButton
    override fun getType() = R.layout.action_bar_arena

    override fun attach(parent: ViewGroup) {
        typeArena = parent.findViewById(R.id.typeArena)
        indexQuestion = parent.findViewById(R.id.indexNumber)
        actionbarLeft = parent.findViewById(R.id.actionbarLeft)

        actionbarLeft.setOnClickListener {
            handle?.isReady()
        }
    }

    override fun setTag(title: String) {
        typeArena.text = title
    }

    override fun detach() {
        // Replaces the title with the handle's status; with a null handle the title is set to
        // null.
        typeArena.text = handle?.getStatus()
    }

    fun setIndexNumber(text: String) {
        indexQuestion.text = text
    }
}

/*
 * Action bar for the game challenge screen: attach binds the question and unit number views plus a
 * background layout. It wires the left button straight to setState(0) without storing it.
 */
package com.project.ui.actionbar

import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.base.state.BaseActivity
import com.base.view.ActionBarProvider
import com.wes.ups.R

class ActionBarGameChallenge(private val handle: BaseActivity?) : ActionBarProvider {

    private lateinit var questionNumber: TextView
    private lateinit var unitNumber: TextView
    private lateinit var backgroundLayout: RelativeLayout

    override fun getType() = R.layout.actionbar_game_challenge

    override fun attach(parent: ViewGroup) {
        questionNumber = parent.findViewById(R.id.questionNumber)
        unitNumber = parent.findViewById(R.id.unitNumber)
        parent.findViewById<Button>(R.id.actionbarLeftChallenge).setOnClickListener {
            handle?.setState(0)
        }
        backgroundLayout = parent.findViewById(R.id.backgroundActionbar)
    }

    /**
     * The tag is shown as the question number rather than as a title.
     */
    override fun setTag(title: String) {
        questionNumber.text = title
    }

    fun setUnitNumber(title: String) {
        unitNumber.text = title
    }

    /**
     * Nothing is restored on detach, so the texts stay as last set.
     */
    override fun detach() {

    }

}

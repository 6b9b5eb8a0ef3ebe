/*
 * Fills the actionbar_prep layout with a question number and a question type, and gives its
 * challenge button a handler that drives the activity's state. attach must run first because all
 * three view fields are lateinit, and detach does nothing.
 */
package com.project.ui.actionbar

import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.base.state.BaseActivity
import com.base.view.ActionBarProvider
import com.wes.ups.R

class ActionBarPrep(private val actionHandle: BaseActivity?) : ActionBarProvider {
  
  private lateinit var typeQuestion: TextView
  private lateinit var questionNumber: TextView
  private lateinit var background: RelativeLayout

  override fun attach(parent: ViewGroup) {
    questionNumber = parent.findViewById(R.id.questionNumber)
    typeQuestion = parent.findViewById(R.id.unitNumber)
    val  leftChallenge = parent.findViewById<Button>(R.id.actionbarLeftChallenge)
    // Requests state 3 and then state 0, so 0 is the last one asked for; nothing happens if
    // actionHandle is null.
    leftChallenge.setOnClickListener{
      actionHandle?.setState(3)
      actionHandle?.setState(0)
    }
    background=parent.findViewById(R.id.backgroundActionbar)
  }
  
  override fun detach() {
    
  }
  
  override fun setTag(title: String) {
    questionNumber.text = title
  }
  
  fun setTypeQuestion(title: String) {
    typeQuestion.text = title
  }
  
  override fun getType() = R.layout.actionbar_prep
}

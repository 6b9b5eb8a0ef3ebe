/*
 * Shows a yes/no question with two buttons, records which one the user pressed, and later restyles
 * both buttons to reveal whether that pick was right. A click stores the pick in currentChoice and
 * reports it through the listener. One of the three show methods then compares a choice against
 * that pick, or against a passed answer. Each of them locks input through canClick, notifies the
 * listener and swaps backgrounds, marks and sometimes the question text. setListener must run
 * before any click or show call.
 */
package com.project.appcustomcomponent

import android.content.Context
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.project.models.ItemGrammarTrueFalse
import com.project.text.setAngleSpans
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_study_true_false.view.*

class StudyTrueFalseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle), View.OnClickListener {
    // Receives events from this view: onChoice on every accepted click, onResult from each show
    // method, and onAnswer only from showAnswer and showAnswerForChoice.
    interface OnChoiceListener {
        fun onChoice(choice: Int)
        fun onResult(correct : Boolean)

        fun onAnswer(item: ItemGrammarTrueFalse, choice: Int, correct: Boolean)
    }

    // Choice codes shared with callers: YES and NO match the two buttons, and NO_CHOICE means
    // neither has been pressed since inflation.
    val YES = 0
    val NO = 1
    val NO_CHOICE = 2
    // Gate checked by onClick. Every show method sets it to false and nothing in this class sets
    // it back, so a caller that reuses the view must reset it.
    var canClick = true
    private var lastChoice = -1
    // Last button accepted by onClick. The show methods compare against it, and while it is still
    // NO_CHOICE a mismatch falls into their else branches, which style it like a NO pick.
    private var currentChoice = NO_CHOICE

    // Not set by the constructor, so clicking a button or calling any show method before
    // setListener throws UninitializedPropertyAccessException.
    private lateinit var onChoice: OnChoiceListener

    // Inflates the layout into this frame first, because btnYes and btnNo are found among the
    // inflated children and must exist before their listeners are attached.
    init {
        View.inflate(context, R.layout.layout_study_true_false, this)
        btnYes.setOnClickListener(this)
        btnNo.setOnClickListener(this)
        currentChoice = NO_CHOICE
    }

    fun setListener(onChoiced: OnChoiceListener) {
        onChoice = onChoiced
    }

    fun setTitle(text: String) {
        contentQuestion.setAngleSpans(text)
    }

    fun setAnswer(text: String) {
        txtAnswer.text = text;
    }

    // Clicks are ignored once canClick is false. The pressed button gets the chosen background and
    // the other is reset to normal, so pressing NO after YES moves the highlight. The listener
    // hears the code on every press, including repeats of the same button.
    override fun onClick(view: View?) {
        if (!canClick) return
        if (view == btnYes) {
            currentChoice = YES;
            btnYes.background = ContextCompat.getDrawable(context, R.drawable.bg_button_study_choiced)
            btnNo.background = ContextCompat.getDrawable(context, R.drawable.bg_button_study_normal)
            onChoice.onChoice(currentChoice)
        } else if (view == btnNo) {
            currentChoice = NO
            btnNo.background = ContextCompat.getDrawable(context, R.drawable.bg_button_study_choiced)
            btnYes.background = ContextCompat.getDrawable(context, R.drawable.bg_button_study_normal)
            onChoice.onChoice(currentChoice)
        }
    }

    // Grades the stored pick against choice. Example: with currentChoice YES and choice NO, the
    // listener gets onResult(false) and onAnswer(item, 0, false). YES gets the wrong background
    // and mark, and NO gets the correct-answer background dimmed to 70% alpha.
    fun showAnswer(choice: Int, item: ItemGrammarTrueFalse) {
        canClick = false;
        if (choice == currentChoice) {
            onChoice.onResult(true)
            onChoice.onAnswer(item, currentChoice, true)
            if (currentChoice == YES) {
                btnYes.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_correct))
                btnNo.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_nothing))
                tvYes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mark_right_small, 0)
            } else {
                btnNo.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_correct))
                btnYes.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_nothing))
                tvNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mark_right_small, 0)
            }
        } else {
            onChoice.onResult(false)
            onChoice.onAnswer(item, currentChoice, false)
            if (currentChoice == YES) {
                btnYes.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_wrong))
                btnNo.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_correct_answer))
                btnNo.alpha = .7f;
                tvYes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mark_wrong_study, 0)
            } else {
                btnNo.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_wrong))
                btnYes.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_correct_answer))
                btnYes.alpha = .7f;
                tvNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mark_wrong_study, 0)
            }

            // On a mismatch, the question text is replaced by the item sentence that choice
            // selects (YES selects trueSentence), then greyed and struck through.
            if(choice == YES){
               contentQuestion.text = item.trueSentence
            }else {
                contentQuestion.text = item.falseSentence
            }
            contentQuestion.setTextColor(ContextCompat.getColor(context, R.color.white50))
            contentQuestion.paintFlags = contentQuestion.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    // Grades the same way, but compares against the answer argument instead of currentChoice, so
    // no prior click is read. onAnswer receives answer. A mismatch also writes trueSentence into
    // txtAnswer while the struck-through question shows falseSentence.
    fun showAnswerForChoice(choice: Int, answer: Int, item: ItemGrammarTrueFalse) {
        canClick = false;
        if (choice == answer) {
            onChoice.onResult(true)
            onChoice.onAnswer(item, answer, true)
            if (answer == YES) {
                btnYes.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_correct))
                btnNo.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_nothing))
                tvYes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mark_right_small, 0)
            } else {
                btnNo.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_correct))
                btnYes.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_nothing))
                tvNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mark_right_small, 0)
            }
        } else {
            onChoice.onResult(false)
            onChoice.onAnswer(item, answer, false)
            if (answer == YES) {
                btnYes.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_wrong))
                btnNo.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_correct_answer))
                btnNo.alpha = .7f;
                tvYes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mark_wrong_study, 0)
            } else {
                btnNo.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_wrong))
                btnYes.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_correct_answer))
                btnYes.alpha = .7f;
                tvNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mark_wrong_study, 0)
            }

            txtAnswer.text = item.trueSentence
            contentQuestion.text = item.falseSentence
            contentQuestion.setTextColor(ContextCompat.getColor(context, R.color.white50))
            contentQuestion.paintFlags = contentQuestion.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    // Restyles the buttons exactly as showAnswer does but calls only onResult, so onAnswer is
    // never sent and the question and answer text stay unchanged.
    fun showChoiceResult(choice: Int){
        canClick = false;
        if (choice == currentChoice) {
            onChoice.onResult(true)
            if (currentChoice == YES) {
                btnYes.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_correct))
                btnNo.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_nothing))
                tvYes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mark_right_small, 0)
            } else {
                btnNo.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_correct))
                btnYes.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_nothing))
                tvNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mark_right_small, 0)
            }
        } else {
            onChoice.onResult(false)
            if (currentChoice == YES) {
                btnYes.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_wrong))
                btnNo.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_correct_answer))
                btnNo.alpha = .7f;
                tvYes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mark_wrong_study, 0)
            } else {
                btnNo.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_wrong))
                btnYes.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_button_study_correct_answer))
                btnYes.alpha = .7f;
                tvNo.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_mark_wrong_study, 0)
            }
        }
    }
}

/*
 * Exam action bar that shows a countdown and a title, and switches the left button between a
 * submit look and a back look. The timer is built once at construction from the stored exam time.
 * Each tick rewrites the counter view, so attach must run before startTimer. When the countdown
 * ends the handle is moved to state 4, and the left and right buttons request states 2 and 7.
 */
package com.project.ui.actionbar

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.base.state.BaseActivity
import com.base.view.ActionBarProvider
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.preferences.UserPreferences
import com.wes.ups.R

class ActionBarExamination(actionBarActionHandle: BaseActivity) : ActionBarProvider {

    private lateinit var counter: UPSTextView
    private lateinit var titleExam: UPSTextView
    private lateinit var buttonLeft: UPSButton
    private lateinit var buttonRight: TextView
    private val handle = actionBarActionHandle
    /**
     * The exam time is read in minutes once, at construction; for example, 45 becomes 2,700,000
     * ms. Later preference changes do not affect this instance.
     */
    private val durationMillis = UserPreferences.getInstance().examTime.toLong() * 60 * 1000
    private val tickInterval = 1000L
    private var timePrefix = "Th\u1eddi gian: "
    private val timer: CountDownTimer =
        object : CountDownTimer(durationMillis, tickInterval) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left are split into zero-padded minutes and seconds; for example,
                // 125400 ms gives 125 s, shown as 02:05. Minutes above 99 print all their digits.
                var time = millisUntilFinished / 1000
                val minute = time / 60
                val second = time % 60
                val minuteInStr =
                    if (minute < 10) {
                        "0$minute"
                    } else {
                        minute.toString()
                    }
                val secondInStr =
                    if (second < 10) {
                        "0$second"
                    } else {
                        second.toString()
                    }

                counter.text = timePrefix + " " + minuteInStr + ":" + secondInStr
            }

            override fun onFinish() {
                handle.setState(4)
            }
        }

    override fun getType() = R.layout.actionbar_examination

    override fun attach(parent: ViewGroup) {
        counter = parent.findViewById(R.id.counter)
        titleExam = parent.findViewById(R.id.titleExam)
        buttonLeft = parent.findViewById(R.id.actionbarLeft)
        buttonLeft.setOnClickListener {
            handle.setState(2)
        }

        buttonRight = parent.findViewById<UPSTextView>(R.id.actionbarRight)
        buttonRight.setOnClickListener {
            handle.setState(7)
        }
    }

    override fun setTag(title: String) {
        titleExam.text = title
    }

    fun startTimer() {
        timer.start()
    }

    fun cancelTimer() {
        timer.cancel()
    }

    override fun detach() {
        titleExam.text = handle.getStatus()
    }

    /**
     * Submit mode shows the right button and swaps the left icon; showBack reverses both.
     */
    fun showSubmit() {
        buttonRight.visibility = View.VISIBLE
        buttonLeft.setBackgroundResource(R.drawable.ic_submit)
    }

    fun showBack() {
        buttonRight.visibility = View.GONE
        buttonLeft.setBackgroundResource(R.drawable.ic_btn_back)
    }
}

/*
 * Draws a step progress bar in which done steps slide to the left edge and steps not yet reached
 * stack against the right edge. A progress view fills the gap between the current step and the
 * next one. onLayout reads the step width and reruns updateSteps, so setStepCount only needs
 * requestLayout, while setProgress and nextStep call updateSteps directly. All moves in one update
 * are animated together in one AnimatorSet, and step5 is always last and never moved.
 */
package com.project.appcustomcomponent

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.wes.ups.R
import kotlinx.android.synthetic.main.layout_step_learning_progress.view.*

class StepLearningProcessView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private var stepWidth = 0
    // Gap in pixels between neighbouring steps.
    private val stepSpacing = 20

    private var progressPercent = 0
    private var currentStep = 0

    private var stepViews = arrayListOf<View>()

    init {
        View.inflate(context, R.layout.layout_step_learning_progress, this)

        stepViews = arrayListOf(step1, step2, step3, step4, step5)

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Widths are known only after layout, so stepWidth is read here. Every layout pass
        // reapplies the positions.
        stepWidth = step1.width

        updateSteps(currentStep)
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun updateSteps(currentStep: Int) {
        val listAnimator = mutableListOf<Animator>()

        var startProgress = stepWidth
        var endProgress = step5.x.toInt()

        stepViews.forEachIndexed { index, view ->
            if (index != stepViews.size - 1) {
                var toX = 0f
                if (index <= currentStep) {
                    // Lock done step
                    view.setBackgroundResource(R.drawable.bg_step_learning_process_done)
                    // Done step i sits at (20 + stepWidth) * i from the left.
                    toX = ((stepSpacing + stepWidth) * index).toFloat()
                } else {
                    // Lock undone step
                    view.setBackgroundResource(R.drawable.bg_step_learning_process_undone)
                    // Number of steps from this one to the end, counting the last one, that must
                    // fit against the right edge.
                    val stepCollapseNeed = stepViews.size - index
                    toX =
                        (this.width - stepCollapseNeed * stepWidth - stepSpacing * (stepCollapseNeed - 1))
                            .toFloat()
                }
                if (view.translationX != toX) {
                    listAnimator.add(ObjectAnimator.ofFloat(view, "x", view.x, toX))
                }

                if (index == currentStep) {
                    // Progress starts at the right edge of the current step and ends at the left
                    // edge of the next step.
                    startProgress += toX.toInt()
                } else if (index == currentStep + 1) {
                    endProgress = toX.toInt()
                }
            }
        }

        var toXProgress: Int
        if (currentStep == stepViews.size - 1) {
            step5.setBackgroundResource(R.drawable.bg_step_learning_process_done)
            toXProgress = this.width
        } else {
            val delta = endProgress - startProgress
            // Integer arithmetic, so a delta of 440 at 33 percent gives 145.
            toXProgress = (startProgress + (delta * progressPercent / 100))
        }

        // Fill progress
        if (viewProgress.translationX != toXProgress.toFloat()) {
            // Moves the progress view so that its right edge sits at toXProgress.
            listAnimator.add(
                ObjectAnimator.ofFloat(
                    viewProgress,
                    "translationX",
                    viewProgress.translationX,
                    (toXProgress - viewProgress.width).toFloat()
                )
            )
        }

        if (listAnimator.size > 0) {
            var animtorSet = AnimatorSet()
            animtorSet.playTogether(listAnimator)
            animtorSet.start()
        }

    }

    fun setStepCount(stepCount: Int) {
        // Values outside 1..4 are ignored. step5 is always appended as the last step.
        if (stepCount in 1..4) {

            stepViews.clear()

            step1.visibility = View.GONE
            step2.visibility = View.GONE
            step3.visibility = View.GONE
            step4.visibility = View.GONE

            if (stepCount >= 1) {
                step1.visibility = View.VISIBLE
                stepViews.add(step1)
            }
            if (stepCount >= 2) {
                step2.visibility = View.VISIBLE
                stepViews.add(step2)
            }
            if (stepCount >= 3) {
                step3.visibility = View.VISIBLE
                stepViews.add(step3)
            }
            if (stepCount >= 4) {
                step4.visibility = View.VISIBLE
                stepViews.add(step4)
            }
            stepViews.add(step5)

            // The new layout triggers onLayout, which repositions everything through updateSteps.
            requestLayout()
        }
    }

    fun setProgress(progressPercent: Int) {
        // % 101 keeps 0..100 as they are but wraps larger values, so 150 becomes 49.
        this.progressPercent = progressPercent % 101
        updateSteps(currentStep)
    }

    fun nextStep() {
        // Stays on the last step, so a call made there does nothing.
        val toStep = if (currentStep < stepViews.size - 1) (currentStep + 1) else currentStep

        if (this.currentStep != toStep) {
            progressPercent = 0
            currentStep = toStep
            updateSteps(currentStep)
        }
    }
}

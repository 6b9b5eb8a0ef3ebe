/*
 * A bar of three level steps with a progress view that slides between them. Each layout pass
 * records the first step's width and reruns animateToLevel. That method puts reached steps at the
 * left and packs the rest to the right. It then moves the progress view to a point between the
 * current step and the next, scaled by progress. setProgress stores the percentage and runs the
 * animation again.
 */
package com.project.appcustomcomponent

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.wes.ups.R as ViewIds
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class LevelProcessView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

  /**
   * Held in order from easy to hard. The last view is not moved by the loop and is only recoloured
   * when the last level is reached.
   */
  private val stepViews: Array<View>

  private val stepGap = 20

  private var stepWidth = 0

  private var progress = 0

  private var level = 0

  init {
    View.inflate(context, R.layout.layout_step_level_progress, this)
    stepViews = arrayOf(
      findViewById(ViewIds.id.stepEasy),
      findViewById(ViewIds.id.stepNormal),
      findViewById(ViewIds.id.stepHard)
    )
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)

    val stepEasy = findViewById<UPSTextView>(ViewIds.id.stepEasy)
    stepWidth = stepEasy.width

    animateToLevel(level)
  }

  private fun animateToLevel(level: Int) {
    var target = 0f
    val animatorSet = AnimatorSet()
    val list = ArrayList<Animator>()

    // start begins at one step width and end at the hard step's current x. In the loop, start is
    // moved by the current step's target and end becomes the next step's target.
    var start = stepWidth
    var end = findViewById<UPSTextView>(ViewIds.id.stepHard)
        .x.toInt()
    stepViews.forEachIndexed { i, view ->
      if (i != stepViews.lastIndex) {
        if (i <= level) {
          view.setBackgroundResource(R.drawable.bg_step_learning_process_done)
          // Reached steps line up from the left; with stepWidth 100 and a gap of 20, step 1 goes
          // to x=120.
          target = ((stepGap + stepWidth) * i).toFloat()
        } else {
          view.setBackgroundResource(R.drawable.bg_step_learning_process_undone)
          val remainingSteps = stepViews.size - i
          // Undone steps pack against the right edge. With width 600, stepWidth 100 and i=1, remainingSteps
          // is 2, giving x=380.
          target = (this.width - stepWidth * remainingSteps - (remainingSteps - 1) * stepGap).toFloat()

        }
        if (view.translationX != target)
          list.add(
            ObjectAnimator.ofFloat(
              view, "x", view.x, target
            )
          )
        if (i == level)
          start += target.toInt()
        else if (i == level + 1)
          end = target.toInt()
      }
    }
    val newWidth: Int
    // At the last level the progress view spans the full width; otherwise it stops part way from
    // start to end.
    if (level == stepViews.lastIndex) {
      findViewById<UPSTextView>(ViewIds.id.stepHard).setBackgroundResource(R.drawable.bg_step_learning_process_done)
      newWidth = this.width
    } else {
      val dist = end - start
      // With level 0, stepWidth 100 and width 600, start is 100 and end is 380, so progress 50
      // gives 100 + 280*50/100 = 240.
      newWidth = start + dist * progress / 100
    }
    val progressOffset = findViewById<View>(ViewIds.id.viewProgress).translationX
    if (progressOffset != newWidth.toFloat())
      // The view is shifted left by its own width so that its right edge lands on newWidth.
      list.add(
        ObjectAnimator.ofFloat(
          findViewById<View>(ViewIds.id.viewProgress),
          "translationX",
          findViewById<View>(ViewIds.id.viewProgress).translationX,
          newWidth.toFloat() - this.findViewById<View>(ViewIds.id.viewProgress).width
        )
      )
    // All moves run together, and nothing starts when every view is already in place.
    if (list.size > 0) {
      animatorSet.playTogether(list)
      animatorSet.start()
    }
  }

  fun setProgress(percent: Int) {
    // Taken modulo 101, so values 0 to 100 are kept as given and 150 becomes 49.
    this.progress = percent % 101
    animateToLevel(this.level)
  }
}

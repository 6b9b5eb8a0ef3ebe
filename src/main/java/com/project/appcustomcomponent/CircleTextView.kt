/*
 * A circular answer option with a text label. Its background shows whether it is selected and,
 * after showResult, whether its label matches the correct answer. select and deselect swap the
 * background and set the checked flag, while setIsCheck sets only the flag. showResult reads that
 * flag, so the selection must be settled before it is called.
 */
package com.project.appcustomcomponent

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.wes.ups.R as ViewIds
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class CircleTextView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null,
  defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
  /**
   * Decides which branch showResult takes; it is changed only by select, deselect and setIsCheck.
   */
  private var checked = false

  var text: String
    get() = findViewById<UPSTextView>(ViewIds.id.circleText)?.text.toString()
    set(value) {
      findViewById<UPSTextView>(ViewIds.id.circleText).text = value
    }

  /**
   * Inflates the children into this view, so every findViewById lookup here depends on ids in this
   * layout.
   */
  init {
    View.inflate(context, R.layout.item_text_circle, this)
  }

  fun select() {
    val layout = findViewById<RelativeLayout>(ViewIds.id.circleLayout)
    layout.background = context.resources.getDrawable(R.drawable.bg_circle_choiced)
    checked = true
  }

  fun deselect() {
    val layout = findViewById<RelativeLayout>(ViewIds.id.circleLayout)
    layout.background = context.resources.getDrawable(R.drawable.bg_circle_normal)
    checked = false
  }

  fun setIsCheck(checked: Boolean) {
    this.checked = checked
  }

  /**
   * A checked circle shows the mark icon and turns right or wrong depending on whether its label
   * equals result. An unchecked circle gets no icon, but if its label equals result it gets its
   * own background, so the correct answer stays visible.
   */
  fun showResult(result: String) {
    if (checked) {
      val img = findViewById<ImageView>(ViewIds.id.imgCheck)
      img.visibility = View.VISIBLE
      if (result == findViewById<UPSTextView>(ViewIds.id.circleText).text.toString()) {
        findViewById<RelativeLayout>(ViewIds.id.circleLayout).background =
            context.resources.getDrawable(R.drawable.bg_circle_right)
        img.setImageResource(R.drawable.ic_mark_right_small)
      } else {
        findViewById<RelativeLayout>(ViewIds.id.circleLayout).background =
            context.resources.getDrawable(R.drawable.bg_circle_wrong)
        img.setImageResource(R.drawable.ic_mark_wrong_small)
      }
    } else {
      val layout = findViewById<RelativeLayout>(ViewIds.id.circleLayout)
      layout.background =
          if (result != findViewById<UPSTextView>(ViewIds.id.circleText).text.toString())
            context.resources.getDrawable(R.drawable.bg_circle_unchoice)
          else
            context.resources.getDrawable(R.drawable.bg_circle_unchoiced_right)
    }
  }
}

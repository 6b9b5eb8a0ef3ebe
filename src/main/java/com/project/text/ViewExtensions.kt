/*
 * Helpers for views and TextViews: inflating, height and slide animations, showing dialogs, nested
 * scrolling, and styling marked-up text. The TextView setters mirror the string builders but chain
 * differently: setBracketText falls to setAngleSpans, which falls to setBracketSpans, while
 * setAngleText falls to setBraceText. The single-pair setters style only the first pair. The
 * *Spans setters style every pair and shift each index back for the markers removed before it.
 */
package com.project.text

import android.graphics.Color
import android.graphics.Typeface
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import com.project.ui.LessonCatalog

/**
 * Passing false for attachToRoot returns the inflated view itself, not yet added, but with layout
 * params built for this parent.
 */
inline fun ViewGroup.inflate(resource: Int) =
        LayoutInflater.from(context).inflate(resource, this, false)


fun View.expand() {
    val parentWidth = (parent as? View)?.width
    val widthSpec = if (parentWidth != null) View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY)
            else View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    // The width is fixed to the parent's (or left free when there is no parent View) and the
    // height is unbounded, so measuredHeight becomes the natural height the view wants.
    measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    val targetHeight = measuredHeight
    // Starts the view at one pixel, so making it visible does not flash it at full height before
    // the first frame.
    layoutParams.height = 1
    visibility = View.VISIBLE
    val animation = object : Animation() {
        override fun willChangeBounds(): Boolean = true

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // interpolatedTime reaches 1 only on the last frame. Switching to WRAP_CONTENT there
            // lets the view follow later content changes instead of staying at the measured
            // height.
            layoutParams.height = if (interpolatedTime.toInt() == 1) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
            requestLayout()
        }
    }
    // One millisecond per dp of height: 300 px at density 2 gives 150 ms.
    animation.duration = (targetHeight / context.resources.displayMetrics.density).toLong()
    startAnimation(animation)
}

fun View.collapse() {
    // Uses the last measured height, so the view must have been laid out for the collapse to
    // animate.
    val initialHeight = measuredHeight
    val animation = object : Animation() {
        override fun willChangeBounds(): Boolean = super.willChangeBounds()

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            if (interpolatedTime.toInt() == 1) {
                // The shrunken layout height is not restored here; expand sets its own height
                // before showing the view again.
                visibility = View.GONE
            } else {
                layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                requestLayout()
            }
        }
    }
    animation.duration = (initialHeight / context.resources.displayMetrics.density).toLong()
    startAnimation(animation)
}

fun View.slideIn() {
    // Starts shifted right by its own width and moves into place over 500 ms; fillAfter holds the
    // final position.
    var animate = TranslateAnimation(width.toFloat(), 0f, 0f, 0f)
    animate.duration = 500
    animate.fillAfter = true
    startAnimation(animate)
    visibility = View.VISIBLE
}

fun View.slideOut() {
    // fillAfter keeps the view drawn shifted by its width after the animation ends.
    var animate = TranslateAnimation(0f, width.toFloat(), 0f, 0f)
    animate.duration = 500
    animate.fillAfter = true
    startAnimation(animate)
    visibility = View.GONE
}


/**
 * Bolds and blackens every bracketed part. The i-th "[" is paired with the i-th "]"; pairing stops
 * at the first "[" without its own later "]".
 */
fun TextView.setBracketSpans(string: String) {
    val indexesBracketLeft = arrayListOf<Int>()
    val indexesBracketRight = arrayListOf<Int>()
    var str: String
    val strings: ArrayList<String> = arrayListOf()

    for (i in string.indices) {
        when {
            string[i] == '[' -> indexesBracketLeft.add(i)
            string[i] == ']' -> indexesBracketRight.add(i)
        }
    }

    // Only as many pairs as the smaller count: two "[" and one "]" give one pair.
    for (i in 0 until minOf(indexesBracketLeft.size, indexesBracketRight.size)) {
        if (indexesBracketLeft[i] > indexesBracketRight[i]) break
        // The substring ends before the "]" but still holds the "[" and any inner bracket, which
        // the replace removes.
        str = string.substring(indexesBracketLeft[i], indexesBracketRight[i])
        strings.add(str.replace("[", "").replace("]", ""))
    }

    // Every bracket is dropped, paired or not, and the span indexes below are computed against
    // this string.
    str = string.replace("[", "").replace("]", "")
    val spannableString = SpannableString(str)

    // For "a[b]c[de]" the lefts are 1 and 5 and the text becomes "abcde": "b" starts at 1 and "de"
    // at 5-2=3.
    strings.forEachIndexed { i, s ->
        // Every removed pair of brackets before this one shifts its start by two.
        val index = indexesBracketLeft[i] - 2 * i
        if (index >= 0) {
            spannableString.setSpan(StyleSpan(Typeface.BOLD), index, index + s.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannableString.setSpan(ForegroundColorSpan(Color.BLACK), index, index+s.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }
    text = spannableString
}

fun TextView.setBracketText(string: String, flag: Boolean = true) {
    val indexLeft = string.indexOf("[")
    val indexRight = string.indexOf("]")

    val str: String
    val spannable: SpannableString

    // A "]" ahead of the first "[" leaves the text as given.
    if (indexRight >= 0 && indexLeft > indexRight) {
        text = string
    } else if (indexLeft >= 0 && indexRight >= 0) {
        str = string.replace("[", "").replace("]", "")
        spannable = SpannableString(str)

        // With flag false the first pair gets only the bold, without the underline.
        if (flag == true) {
            spannable.setSpan(UnderlineSpan(), indexLeft, indexRight-1, 0)
        }
        spannable.setSpan(StyleSpan(Typeface.BOLD), indexLeft, indexRight-1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        text = spannable
    } else {
        // setAngleSpans in turn falls back to setBracketSpans when the string has no angle
        // brackets.
        setAngleSpans(string)
    }
}

fun TextView.setAngleText(string: String) {
    val indexLeft = string.indexOf("<")
    val indexRight = string.indexOf(">")

    val str: String
    var spannable: SpannableString

    if (indexLeft >= 0 && indexRight >= 0) {
        if (indexLeft < indexRight) {
            str = string.replace("<", "").replace(">", "")
            spannable = SpannableString(str)

            spannable.setSpan(UnderlineSpan(), indexLeft, indexRight - 1, 0)
            spannable.setSpan(StyleSpan(Typeface.BOLD), indexLeft, indexRight - 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            text = spannable
        } else {
            text = string
        }
    } else {
        // Braces are tried only when one of the angle markers is missing entirely.
        setBraceText(string)
    }
}

fun TextView.setAngleSpans(string: String) {
    val indexLeft = string.indexOf("<")
    val indexRight = string.indexOf(">")

    if (indexLeft >= 0 && indexRight >= 0) {
        val indexesAngleLeft = arrayListOf<Int>()
        val indexesAngleRight = arrayListOf<Int>()
        var str: String
        val strings: ArrayList<String> = arrayListOf()

        for (i in string.indices) {
            when {
                string[i] == '<' -> indexesAngleLeft.add(i)
                string[i] == '>' -> indexesAngleRight.add(i)
            }
        }

        if (indexesAngleLeft.size > 0 && indexesAngleRight.size > 0) {
            for (i in 0 until minOf(indexesAngleLeft.size, indexesAngleRight.size)) {
                // A pair whose "<" comes after its ">" is skipped rather than ending the loop.
                if (indexesAngleLeft[i] < indexesAngleRight[i]) {
                    str = string.substring(indexesAngleLeft.getOrNull(i) ?: 0, indexesAngleRight.getOrNull(i) ?: 0)
                    strings.add(str.replace("<", "").replace(">", ""))
                }
            }

            // Markers are stripped only when the first "<" precedes the first ">". Otherwise the
            // original string, markers included, is what gets styled.
            str = when (indexesAngleLeft[0] < indexesAngleRight[0]) {
                true -> string.replace("<", "").replace(">", "")
                else -> string
            }

            val spannableString: SpannableString = SpannableString(str)

            // Every removed pair of angle brackets shifts the following indexes by two
            for (i in strings.indices) {
                // For "x<ab>y<cd>" the lefts are 1 and 6, the rights 4 and 9, and the text is
                // "xabycd". Pair 0 spans 1 to 4-2+1=3 ("ab") and pair 1 spans 6-2=4 to 9-4+1=6
                // ("cd"). The i==0 branch gives the same start as the general formula.
                spannableString.setSpan(UnderlineSpan(),
                        when (i == 0) {
                            true -> indexesAngleLeft[i]
                            else -> indexesAngleLeft[i] - 2 * i
                        },
                        indexesAngleRight[i] - 2 * (i + 1) + 1, 0)
                spannableString.setSpan(StyleSpan(Typeface.BOLD),
                        when (i == 0) {
                            true -> indexesAngleLeft[i]
                            else -> indexesAngleLeft[i] - 2 * i
                        },
                        indexesAngleRight[i] - 2 * (i + 1) + 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            text = spannableString
        } else {
            text = string
        }
    } else {
        setBracketSpans(string)
    }
}


fun TextView.setBraceText(string: String) {
    val indexLeft = string.indexOf("{")
    val indexRight = string.indexOf("}")

    val str: String
    val spannable: SpannableString

    if (indexLeft >= 0 && indexRight >= 0 && indexLeft < indexRight) {
        str = string.replace("{", "").replace("}", "")
        spannable = SpannableString(str)

        // Braces only bold, with no underline, and only the first pair is styled even though every
        // brace is removed.
        spannable.setSpan(StyleSpan(Typeface.BOLD), indexLeft, indexRight-1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        text = spannable
    } else {
        text = string
    }
}

fun TextView.setTextStrippingTags(string: String?) {
    var newString: String? = string
    // Every bracket symbol is deleted before separators become spaces. A null string stays null
    // and clears the text.
    for (str in LessonCatalog.bracketSymbols) {
        newString = newString?.replace(str, "")
    }
    for (str in LessonCatalog.separatorSymbols) {
        newString = newString?.replace(str, " ")
    }
    text = newString
}

fun DialogFragment.showDialog(fragmentManager: FragmentManager?, tag: String) {
    val ft = fragmentManager?.beginTransaction()
    ft?.add(this, tag)
    // Does nothing when fragmentManager is null. The commit is allowed after state is saved, so
    // the dialog may be lost if the activity is then restored.
    ft?.commitAllowingStateLoss()
}


// Scroll TextView seamlessly

fun TextView.enableScrolling() {
    movementMethod = ScrollingMovementMethod()
    // Each touch asks the parent not to intercept, so a scrolling parent does not take the gesture
    // while the text scrolls.
    setOnTouchListener { v, event ->
        v.parent.requestDisallowInterceptTouchEvent(true)
        val action = event.action
        // ACTION_MASK drops the pointer index bits. Once the last finger lifts, the parent may
        // intercept again.
        if ((action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            v.parent.requestDisallowInterceptTouchEvent(false)
        }
        // Returning false leaves the event to the TextView, whose movement method does the
        // scrolling.
        false
    }
}

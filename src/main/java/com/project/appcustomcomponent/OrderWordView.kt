/*
 * Shows a word-ordering puzzle: the view is split by a horizontal line into a top zone of circular
 * placeholders and a bottom drag zone where each char of the word starts at a random grid cell.
 * The caller passes the chars to setCharInView; onLayout then builds the placeholders and scatters
 * the char views, in that order. Each char view reaches a placeholder by click or by
 * drag-and-drop, and arrangedChars records which char sits in which placeholder. Changes are
 * reported through arrangedStateChangeListener, and showCorrectResult or showIncorrectResult ends
 * input.
 */
package com.project.appcustomcomponent

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

import java.util.Random

class OrderWordView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Used both as the diameter of each placeholder circle and as the width and height of each
     * char view, so a char fills a placeholder exactly.
     */
    private val placeHolderSize = context.resources.getDimensionPixelSize(R.dimen.order_word_place_holder_size)
    private val spacing = context.resources.getDimensionPixelSize(R.dimen.space_large)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dividerRect = RectF()
    private val topRect = Rect()
    private val bottomRect = Rect()
    /**
     * Grid cells already taken in the drag zone during one layoutChars pass, so no two chars get
     * the same cell.
     */
    private val usedSlots = ArrayList<GridPosition>()
    /**
     * Kept index-aligned with arrangedChars: arrangedChars[i] is the char sitting in
     * placeholderRects[i], or null when that placeholder is empty.
     */
    private val placeHolderRects = ArrayList<RectF>()
    /**
     * Index-aligned with draggableViews, since layoutChars pairs charList[i] with
     * draggableViews[i].
     */
    private val charList = ArrayList<ChoiceBox>()
    private var arrangedChars = ArrayList<ChoiceBox?>()
    private var draggableViews = ArrayList<DraggableWordView>()
    private val markRect = Rect()
    private val markView = View(context)
    private val textColor = ContextCompat.getColor(context, R.color.primary_ups_text_color)
    /**
     * Once true, layoutChars stops placing chars, so later layouts leave the views where they are.
     */
    private var resultShown: Boolean = false
    private var interactive: Boolean = true
    /**
     * Gets true only when every placeholder holds a char, and false when a char leaves a
     * placeholder.
     */
    var arrangedStateChangeListener: ToggleCallback? = null

    // Draggable view showing a single char of the word
    private inner class DraggableWordView(context: Context,
                                          attrs: AttributeSet? = null,
                                          defStyleAttr: Int = 0) : UPSTextView(context, attrs, defStyleAttr) {
        /**
         * Straight-line distance in pixels from where the current touch began, used on release to
         * tell a drag from a tap.
         */
        private var dragDistance = 0.0

        // We need reference to data model to be later able to query
        lateinit var wordChar: ChoiceBox
        private var touchOffsetX = 0F
        private var touchOffsetY = 0F
        private var downX = 0F
        private var downY = 0F

        init {
            val tvFont = Typeface.createFromAsset(context.assets, "fonts/Nunito-Regular.ttf")
            typeface = tvFont
            setBackgroundResource(R.drawable.bg_order_word_drag_view)
            setTextColor(textColor)
            layoutParams = FrameLayout.LayoutParams(placeHolderSize,
                                                    placeHolderSize)
            gravity = Gravity.CENTER
            // The view's own onTouchEvent never calls super, so this listener runs only through
            // performClick on a short release.
            setOnClickListener {
                if (arrangedChars.contains(wordChar)) {
                    returnToStart()
                } else {
                    settleIntoPlaceHolder()
                }
            }
        }

        /**
         * Clears every slot holding this char, so it is removed even if it was recorded in more
         * than one placeholder.
         */
        fun returnToStart() {
            // If clicked and was previously arranged, return the char into its first position
            animate().x(wordChar.rect.left).y(wordChar.rect.top)
            for (i in arrangedChars.indices) {
                if (arrangedChars[i] == wordChar) {
                    arrangedChars[i] = null
                }
            }
            arrangedStateChangeListener?.onToggle(false)
        }

        /**
         * Uses the first empty slot in layout order (row by row, left to right); if none is empty
         * the view does not move, and the listener still gets false.
         */
        fun settleIntoPlaceHolder() {
            // If clicked and was not arranged yet, return the char into first empty position found
            for (i in arrangedChars.indices) {
                if (arrangedChars[i] == null) {
                    val targetRect = placeHolderRects[i]
                    animate().x(targetRect.left).y(targetRect.top)
                    arrangedChars[i] = wordChar
                    break
                }
            }
            arrangedStateChangeListener?.onToggle(arrangedChars.all { it != null })
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent?): Boolean {
            // Do not allow drags for char that was previously arranged
            if (wordChar.selected || !interactive || event == null) {
                return false
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (Build.VERSION.SDK_INT >= 21) {
                        // Raises the dragged view above its siblings while it moves; reset to 0 on
                        // release.
                        z = 10f
                    }
                    // Offset between the view's corner and the finger, so the view keeps the grab
                    // point under the finger during the move.
                    touchOffsetX = x - event.rawX
                    touchOffsetY = y - event.rawY
                    downX = x
                    downY = y
                    // Returning true for ACTION_DOWN below is what makes this view receive the
                    // MOVE and UP events that follow.
                    dragDistance = 0.0
                }
                MotionEvent.ACTION_MOVE -> {
                    x = touchOffsetX + event.rawX
                    y = touchOffsetY + event.rawY
                    val deltaX = x - downX
                    val deltaY = y - downY
                    // Example: moved 3 px right and 4 px down gives 5.0, which is not above 5, so
                    // the release counts as a click.
                    dragDistance = Math.sqrt((deltaX * deltaX + deltaY * deltaY).toDouble())
                }
                MotionEvent.ACTION_UP -> {
                    if (Build.VERSION.SDK_INT >= 21) {
                        z = 0f
                    }

                    // If user dragged the char, drop it into a place holder or keep it in the drag zone, otherwise treat it as a click
                    if (dragDistance > 5) {
                        if (!isWithinBounds(x, y)) {
                            if (!snapToPlaceHolder(this, x, y)) {
                                returnToStart()
                            }
                        } else {
                            // Dropped inside the drag zone: this spot becomes the char's new home,
                            // and if it came out of a placeholder that placeholder is freed.
                            wordChar.rect.left = x
                            wordChar.rect.top = y
                            wordChar.rect.right = x + width
                            wordChar.rect.bottom = y + height
                            val slot = arrangedChars.indexOf(wordChar)
                            if (slot >= 0) {
                                arrangedChars[slot] = null
                                arrangedStateChangeListener?.onToggle(false)
                            }
                        }
                        return true
                    } else {
                        performClick()
                        return false
                    }
                }
                else -> return false
            }
            return true
        }
    }

    init {
        // A FrameLayout skips onDraw unless this is turned off, and the divider and circles are
        // drawn there.
        setWillNotDraw(false)
        dividerPaint.style = Paint.Style.FILL
        dividerPaint.color = ContextCompat.getColor(context, R.color.divider)
        dividerPaint.strokeWidth = 2F
        circlePaint.style = Paint.Style.FILL
        circlePaint.color = ContextCompat.getColor(context, R.color.colorBgHome)
        val markSize = context.resources.getDimensionPixelSize(R.dimen.order_word_mark_size)
        markView.layoutParams = FrameLayout.LayoutParams(markSize, markSize)
        markView.visibility = View.INVISIBLE
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // Everything below rebuilds placeholders and clears arrangedChars, so it runs only when
        // the bounds changed, not on every layout pass.
        if (!changed) {
            return
        }

        val coolWidth = r - l
        val coolHeight = b - t
        dividerRect.left = 0f
        dividerRect.right = coolWidth.toFloat()
        // Integer division comes first: height 700 gives (700 / 7) * 3 = 300, so the top zone is
        // 0..300 and the drag zone 300..700.
        dividerRect.bottom = ((coolHeight / 7) * 3).toFloat()
        dividerRect.top = dividerRect.bottom
        topRect.left = 0
        topRect.right = coolWidth
        topRect.bottom = dividerRect.top.toInt()
        topRect.top = 0
        bottomRect.left = 0
        bottomRect.right = coolWidth
        bottomRect.bottom = coolHeight
        bottomRect.top = dividerRect.bottom.toInt()
        markRect.left = coolWidth - placeHolderSize
        // Places the mark near the right edge of the top zone, roughly centred vertically on it.
        markRect.top = topRect.centerY() - 6
        markRect.right = markRect.left + 11
        markRect.bottom = markRect.top + 11
        markView.x = markRect.left.toFloat()
        markView.y = markRect.top.toFloat()
        // Placeholders must exist first, because layoutChars writes chars marked selected into
        // arrangedChars and placeHolderRects by their index.
        layoutPlaceHolders()
        layoutChars()
    }

    private fun layoutPlaceHolders() {
        placeHolderRects.clear()
        arrangedChars.clear()

        // Leaves one placeholder width free on each side. Example: width 300, size 40, spacing 10
        // gives availWidth 220, perRow (220 + 10) / 50 = 4; five chars give 2 rows and
        // requiredHeight 90.
        val availWidth = topRect.width() - placeHolderSize * 2
        val requiredWidth = charList.size * (placeHolderSize + spacing) - spacing
        val rows: Int
        // Rounds up. Example: 5 chars with 4 fitting per row gives 2 rows.
        val perRow = maxOf(1, (availWidth + spacing) / (placeHolderSize + spacing))
        if (charList.size % perRow == 0) {
            rows = charList.size / perRow
        } else {
            rows = charList.size / perRow + 1
        }
        val requiredHeight = (placeHolderSize + spacing) * rows - spacing
        val colWidth = placeHolderSize + spacing
        val maxCols: Int
        // Same value as perRow: with availWidth 220 and colWidth 50, the leftover 30 is dropped
        // and maxCols is 200 / 50 = 4.
        if ((availWidth + spacing) % colWidth == 0) {
            maxCols = (availWidth + spacing) / colWidth
        } else {
            val leftOver = (availWidth + spacing) % colWidth
            maxCols = (availWidth + spacing - leftOver) / colWidth
        }

        for (rowInd in 0 until rows) {
            // The last row only holds the chars left over from the full rows above it
            val numOfHolders = if (rowInd + 1 < rows) {
                maxCols
            } else {
                // Example: five chars with 4 per row give 4 holders in row 0 and 5 - 4 = 1 in row
                // 1.
                charList.size - rowInd * maxCols
            }
            val rowWidth = numOfHolders * colWidth - spacing
            // Centres each row: for 4 holders rowWidth is 4 * 50 - 10 = 190, so with centerX 150
            // the row starts at x 55.
            val rowX = topRect.centerX() - rowWidth / 2

            // First placeholder in row will start at (rowX / rowY) and follow from left to right
            val rowY = topRect.centerY() - requiredHeight / 2 + rowInd * colWidth

            for (i in 0 until numOfHolders) {
                val rect = RectF()
                rect.left = (rowX + i * colWidth).toFloat()
                rect.top = rowY.toFloat()
                rect.right = rect.left + placeHolderSize
                rect.bottom = rect.top + placeHolderSize
                placeHolderRects.add(rect)
                // One null slot per placeholder keeps arrangedChars the same length as
                // placeHolderRects.
                arrangedChars.add(null)
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if (canvas != null) {
            // Draw divider that splits our view into 2
            canvas.drawLine(dividerRect.left, dividerRect.top, dividerRect.right, dividerRect.bottom, dividerPaint)

            // Draw all place holders as circles
            for (rect in placeHolderRects) {
                // Each circle is inscribed in its placeholder square, radius half the placeholder
                // width.
                canvas.drawCircle(rect.centerX(),
                                  rect.centerY(),
                                  rect.width() / 2,
                                  circlePaint)
            }
        }
    }

    fun setCharInView(chars: List<ChoiceBox>) {
        this.charList.addAll(chars)
        removeAllViews()
        // The mark view is added first so it stays a child after removeAllViews; the char views
        // follow in the same order as chars.
        addView(markView)

        for (c in chars) {
            val charrView = createDraggableView(c)
            draggableViews.add(charrView)
            addView(charrView)
        }
        requestLayout()
    }

    private fun pickRandomSlot(): GridPosition {
        val availHeight = bottomRect.height()
        val rowHeight = placeHolderSize + spacing * 2

        // Columns follow the number of chars, rows follow the height of the drag zone
        val rows = availHeight / rowHeight

        val random = Random()
        var slot: GridPosition

        // Draws a random column and row until the pair is not in usedSlots; the caller adds the
        // result to usedSlots.
        do {
            val col = random.nextInt(charList.size)
            val row = random.nextInt(rows)
            slot = GridPosition(col, row)
        } while (usedSlots.contains(slot))

        return slot
    }

    private fun layoutChars() {
        // We divide whole dragZone screen area into slots looking like grid (cool, huh?).
        val viewWidth = bottomRect.width()
        // Columns split the drag zone width evenly by char count, e.g. width 300 and 5 chars give
        // 60 px columns.
        val colSize = viewWidth / charList.size
        usedSlots.clear()
        val rowSize = placeHolderSize + spacing * 2

        for (i in 0 until charList.size) {
            val wordChar = charList[i]

            if (resultShown) {
                return
            }

            // Draw it at free position
            val freePosition = pickRandomSlot()
            usedSlots.add(freePosition)
            val posX = freePosition.left * colSize
            val posY = freePosition.top * rowSize

            // Pulls a char back in when its cell would spill past the right edge. Example: posX
            // 240 with size 40 in a 300 px zone stays at 240, since 280 does not exceed 300.
            wordChar.rect.left = if (bottomRect.left + posX + placeHolderSize > bottomRect.right) {
                bottomRect.right - placeHolderSize
            } else {
                bottomRect.left + posX
            }.toFloat()

            // Same clamp on the bottom edge, so every char starts fully inside the drag zone and
            // passes isWithinBounds.
            wordChar.rect.top = if (bottomRect.top + posY + placeHolderSize > bottomRect.bottom) {
                bottomRect.bottom - placeHolderSize
            } else {
                bottomRect.top + posY
            }.toFloat()

            wordChar.rect.right = wordChar.rect.left + placeHolderSize
            wordChar.rect.bottom = wordChar.rect.top + placeHolderSize

            val draggableView = draggableViews[i]

            // A char marked selected is placed straight into the placeholder at its own index,
            // styled as checked, and recorded in arrangedChars; its random rect is still set as
            // its home.
            if (wordChar.selected) {
                arrangedChars[wordChar.index] = wordChar
                draggableView.setBackgroundResource(R.drawable.bg_order_word_checked)
                draggableView.setTextColor(Color.WHITE)
                draggableView.x = placeHolderRects[wordChar.index].left
                draggableView.y = placeHolderRects[wordChar.index].top
            } else {
                draggableView.x = wordChar.rect.left
                draggableView.y = wordChar.rect.top
            }
        }
    }

    private fun createDraggableView(wordChar: ChoiceBox): DraggableWordView {
        return DraggableWordView(context).apply {
            this.wordChar = wordChar
            this.text = wordChar.symbol.toString()
        }
    }

    /**
     * True only when the whole view box, not just its corner, lies inside the drag zone.
     */
    private fun isWithinBounds(x: Float, y: Float): Boolean {
        val x2 = x + placeHolderSize
        val y2 = y + placeHolderSize
        return x >= bottomRect.left && y >= bottomRect.top && x2 <= bottomRect.right && y2 <= bottomRect.bottom
    }

    private fun snapToPlaceHolder(dragView: DraggableWordView,
                                  x: Float,
                                  y: Float): Boolean {
        // Look for suitable place holder for dragged item and snap into it if available
        var snapSuccess = false

        for (i in placeHolderRects.indices) {
            val targetRect = placeHolderRects[i]
            val centerX = x + dragView.width / 2
            val centerY = y + dragView.height / 2

            // The dragged view's centre must fall inside a placeholder that is empty or already
            // holds this char; any other slot still holding this char is freed, so a char moved
            // between placeholders is recorded only in the new one.
            if ((arrangedChars[i] == null || arrangedChars[i] == dragView.wordChar) && centerX >= targetRect.left && centerX <= targetRect.right && centerY >= targetRect.top && centerY <= targetRect.bottom) {
                dragView.x = targetRect.left
                dragView.y = targetRect.top
                arrangedChars[i] = dragView.wordChar
                snapSuccess = true
            } else if (arrangedChars[i] == dragView.wordChar) {
                arrangedChars[i] = null
            }
        }
        // Reports the arranged state even when nothing was hit; the caller then sends the char
        // home.
        arrangedStateChangeListener?.onToggle(arrangedChars.all { it != null })
        return snapSuccess
    }

    fun showCorrectResult() {
        for (dragView in draggableViews) {
            dragView.setTextColor(textColor)
            dragView.setBackgroundResource(R.drawable.bg_order_word_correct)
        }
        markView.setBackgroundResource(R.drawable.ic_mark_right)
        markView.visibility = View.VISIBLE
        // Clearing interactive blocks both drags and clicks, and resultShown keeps later layouts
        // from moving the chars.
        interactive = false
        resultShown = true
    }

    fun showIncorrectResult() {
        for (dragView in draggableViews) {
            dragView.setTextColor(textColor)
            dragView.setBackgroundResource(R.drawable.bg_order_word_incorrect)
        }
        markView.setBackgroundResource(R.drawable.ic_mark_wrong)
        markView.visibility = View.VISIBLE
        interactive = false
        resultShown = true
    }

    fun getArrangedWord(): String {
        // Symbols are joined in placeholder order, row by row and left to right.
        return arrangedChars.map { it?.symbol }.joinToString("")
    }
}

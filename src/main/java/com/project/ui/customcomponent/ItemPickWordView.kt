package com.project.ui.customcomponent

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_pick_word.view.*

/**
 *
 * View for Pick Word item to select by user
 */
class ItemPickWordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Clicks are ignored while this is false; init sets it true, and only disableSelection turns
    // it off again.
    private var selectable = false

    init {
        View.inflate(context, R.layout.item_pick_word, this)
        setBackgroundResource(R.drawable.bg_order_word_drag_view)
        // Installs the wrapper even with no listener, so a tap still selects this word.
        setOnClickListener(null)
        selectable = true
    }

    /**
     * Register a callback to be invoked when this view is clicked. If this view is not
     * clickable, it becomes clickable.
     *
     * @param l The callback that will run
     */
    override fun setOnClickListener(l: OnClickListener?) {
        // When not selectable, the tap is swallowed and the listener is never called. Without a
        // parent, the listener runs but nothing is selected.
        super.setOnClickListener(OnClickListener { v ->
            if (selectable) {
                //set true for current view and set false for other siblings
                (parent as? ViewGroup)?.also {
                    val childCount = it.childCount
                    (0 until childCount).forEach { childIdx ->
                        (it.getChildAt(childIdx) as? ItemPickWordView)?.apply {
                            // Leaves exactly one ItemPickWordView in the parent selected; other
                            // child types are untouched.
                            this.isSelected = this == this@ItemPickWordView
                        }
                    }
                }
                l?.onClick(v)
            }
        })
    }

    /**
     * Deactivate for user to select
     *
     */
    fun disableSelection() {
        selectable = false
    }

    /**
     * Set Display Text
     *
     * @param text
     */
    fun setTextDisplay(text: String) {
        tvWord.text = text
    }

    /**
     * Get Text
     *
     */
    val text: String
        get() = tvWord.text.toString()

    /**
     * Get Display Text
     *
     */
    val textDisplay: String get() {
        return tvWord.text.toString()
    }

    /**
     * Set status if this is selected according to user's action
     *
     * @param selected true if selected
     */
    override fun setSelected(selected: Boolean) {
        // Deselecting restores the default background, replacing any highlight, correct, wrong or
        // disabled look.
        super.setSelected(selected)
        if (selected) {
            setBackgroundResource(R.drawable.bg_pick_word_selected)
        } else {
            setBackgroundResource(R.drawable.bg_order_word_drag_view)
        }
    }

    /**
     * Set up background for the enabled state
     *
     * @param enabled true if enabled
     */
    override fun setEnabled(enabled: Boolean) {
        // Re-enabling shows the default background even when the view is selected; the last
        // background call wins.
        super.setEnabled(enabled)
        if (enabled) {
            setBackgroundResource(R.drawable.bg_order_word_drag_view)
        } else {
            setBackgroundResource(R.drawable.bg_pick_word_disable)
        }
    }

    /**
     * Highlight this item view
     *
     */
    fun showHighlight() {
        setBackgroundResource(R.drawable.bg_pick_word_highlight)
    }

    /**
     * Show the mark that this item is correct
     *
     */
    fun showCorrectMark() {
        // The mark stays visible; nothing in this view hides it again.
        imgMarkView.setImageResource(R.drawable.ic_mark_right)
        imgMarkView.visibility = View.VISIBLE
        setBackgroundResource(R.drawable.bg_order_word_correct)
    }

    /**
     * Show the mark that this item is incorrect
     *
     */
    fun showWrongMark() {
        imgMarkView.setImageResource(R.drawable.ic_mark_wrong)
        imgMarkView.visibility = View.VISIBLE
        setBackgroundResource(R.drawable.bg_order_word_incorrect)
    }

    /**
     * Set smaller text size
     *
     */
    fun setSmallTextSize() {
        // Units are sp, so the size still follows the user's font scale.
        tvWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }

}

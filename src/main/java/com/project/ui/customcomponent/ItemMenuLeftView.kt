package com.project.ui.customcomponent

import android.content.Context
import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R
import kotlinx.android.synthetic.main.item_menu_left.view.*

/**
 * Item Menu View
 *
 * @property menuItem The Menu Item
 * @property clickListener OnClickListener
 * @property maxBadgeCount Maximum of Badge Count, Default is 9
 * @property minBadgeCount Minimum of Badge Count, Default is 1
 */
class ItemMenuLeftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val maxBadgeCount = 9
    private val overflowText = "9+"
    private var minBadgeCount = 1

    private var menuItem: ItemMenuData
    private var clickListener: OnClickListener? = null

    var numberBadge = 0
        set(value) {
            field = value
            setTextBadge(value)
        }

    init {
        // Reads the styleable by index, so 0 is the selected flag and 1 is the menu type code;
        // reordering the attributes in the styleable changes what these read.
        val typedArray = context.obtainStyledAttributes(attrs, com.base.R.styleable.ItemMenuLeftView)
        val type = typedArray.getInteger(com.base.R.styleable.ItemMenuLeftView_menuType, 0)
        val selected = typedArray.getBoolean(com.base.R.styleable.ItemMenuLeftView_menuSelected, false)
        // Inflate first: the title, badge and icon views used below only exist after this.
        View.inflate(context, R.layout.item_menu_left, this)
        val itemType = ItemMenuType.findByCode(type)
        this.menuItem = itemType.createMenuItem()
        tvMenuTitle.setText(menuItem.title)
        // Must follow the menuItem assignment, because setSelected reads its icons. During init
        // the parent is still null, so no siblings are cleared here.
        isSelected = selected
        typedArray.recycle()
        // Installs the click wrapper even with no listener, so a tap always selects this item.
        setOnClickListener(null)
    }

    /**
     * Set text badge
     *
     * @param count
     */
    private fun setTextBadge(count: Int) {
        // Examples: 0 hides the badge, 5 shows "5", 12 shows "9+". INVISIBLE keeps the badge's
        // space in the layout.
        tvMenuBadge.text = if (count >= minBadgeCount) {
            frmMenuBadge.visibility = View.VISIBLE
            if (count > maxBadgeCount) overflowText else count.toString()
        } else {
            frmMenuBadge.visibility = View.INVISIBLE
            ""
        }
    }

    /**
     * Register a callback to be invoked when this view is clicked. If this view is not
     * clickable, it becomes clickable.
     *
     * @param l The callback that will run
     */
    override fun setOnClickListener(l: OnClickListener?) {
        this.clickListener = l
        // The listener is kept in a field, so setting a new one later keeps selection-on-click.
        super.setOnClickListener(OnClickListener { v ->
            this.isSelected = true
            this.clickListener?.onClick(v)
        })
    }

    /**
     * Changes the selection state of this view. A view can be selected or not.
     * Note that selection is not the same as focus. Views are typically
     * selected in the context of an AdapterView like ListView or GridView;
     * the selected view is the view that is highlighted.
     *
     * @param selected true if the view must be selected, false otherwise
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            setBackgroundResource(R.drawable.bg_item_menu_selected)
            imgMenuIconBackground.setImageResource(R.drawable.ic_circle_brown)
            imgMenuIcon.setImageResource(menuItem.iconSelected)
            //Clear selected status for other sibling views
            (this.parent as ViewGroup?)?.apply {
                (0 until this.childCount).forEach {
                    val viewChild = getChildAt(it)
                    if (viewChild != this@ItemMenuLeftView && viewChild is ItemMenuLeftView) {
                        viewChild.isSelected = false
                    }
                }
            }
        } else {
            setBackgroundColor(Color.TRANSPARENT)
            imgMenuIconBackground.setImageResource(R.drawable.ic_circle_white)
            imgMenuIcon.setImageResource(menuItem.icon)
        }
    }
}

/*
 * Plain data holder for a menu entry's icon, selected-state icon and title integers.
 */
package com.project.ui.customcomponent

data class ItemMenuData(val icon: Int, val iconSelected: Int, val title: Int)

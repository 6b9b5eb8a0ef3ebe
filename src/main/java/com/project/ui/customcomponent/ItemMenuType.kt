/*
 * Maps each integer menu code to a menu entry and builds the data that entry shows: an icon, a
 * selected-state icon and a title string. The menu view reads a code from a styled attribute,
 * resolves it with findByCode and then calls createMenuItem.
 */
package com.project.ui.customcomponent

import com.wes.ups.R

/**
 * Item Menu Type
 *
 * @property code Item menu Code
 */
enum class ItemMenuType(val code: Int) {
    /**
     * findByCode matches against these codes, 0 to 8, so each code must stay unique for the lookup
     * to be unambiguous.
     */
    HOME(0),
    PROFILE(1),
    NOTIFICATION(2),
    MISSION(3),
    RANKING(4),
    COURSE(5),
    CHARACTER(6),
    GUIDE(7),
    SEARCH(8);

    /**
     * Create Menu Item
     *
     * @return ItemMenuData corresponding with menu type
     */
    fun createMenuItem(): ItemMenuData {
        // The when covers every enum constant, so it needs no else branch, and adding a constant
        // makes it fail to compile until a branch is written.
        return when (this) {
            HOME -> ItemMenuData(R.drawable.ic_menu_home, R.drawable.ic_menu_home_selected, R.string.home_page)
            PROFILE -> ItemMenuData(R.drawable.ic_menu_profile, R.drawable.ic_menu_profile_selected, R.string.profile)
            NOTIFICATION -> ItemMenuData(
                R.drawable.ic_menu_notifications,
                R.drawable.ic_menu_notifications_selected,
                R.string.notification
            )
            MISSION -> ItemMenuData(R.drawable.ic_menu_mission, R.drawable.ic_menu_mission_selected, R.string.mission)
            RANKING -> ItemMenuData(R.drawable.ic_menu_ranking, R.drawable.ic_menu_ranking_selected, R.string.ranking)
            COURSE -> ItemMenuData(R.drawable.ic_menu_course, R.drawable.ic_menu_course_selected, R.string.course_code)
            CHARACTER -> ItemMenuData(R.drawable.ic_menu_character, R.drawable.ic_menu_character_selected, R.string.character)
            GUIDE -> ItemMenuData(R.drawable.ic_menu_help, R.drawable.ic_menu_help_selected, R.string.guide)
            // SEARCH passes the same drawable for both states, so its icon looks the same whether
            // selected or not.
            SEARCH -> ItemMenuData(R.drawable.ic_tracuu, R.drawable.ic_tracuu, R.string.search_result_learning)
        }
    }

    companion object ItemMenuTypeFinder {

        /**
         * Find ItemMenuType by the type param
         *
         * @param type Item Menu Type
         * @return ItemMenuType
         */
        fun findByCode(type: Int): ItemMenuType {
            // Scans the constants in declaration order and takes the first one whose code matches.
            // An unknown code falls back to HOME: 42 gives HOME, and so does the default 0.
            return values().firstOrNull { it.code == type } ?: HOME
        }
    }
}

/*
 * Maps a numeric level to its tier's frame, badge and title resources.
 */
package com.project.ui.audio

import com.wes.ups.R

object UserLevelResolver {
    /**
     * Upper bounds are checked in ascending order and the first match wins: level 4 fails < 3 and
     * passes < 5, giving iron. There is no lower bound, so zero and negative levels get wooden,
     * and 18 or more gets platinum.
     */
    fun forLevel(level: Int): UserLevelDisplay = when {
        level < 3 -> UserLevelDisplay(R.drawable.ic_wooden, R.drawable.bg_badge_wooden, R.string.wooden_title)
        level < 5 -> UserLevelDisplay(R.drawable.ic_iron, R.drawable.bg_badge_iron, R.string.iron_title)
        level < 9 -> UserLevelDisplay(R.drawable.ic_bronze, R.drawable.bg_badge_bronze, R.string.bronze_title)
        level < 14 -> UserLevelDisplay(R.drawable.ic_silver, R.drawable.bg_badge_silve, R.string.silver_title)
        level < 18 -> UserLevelDisplay(R.drawable.ic_gold, R.drawable.bg_badge_gold, R.string.gold_title)
        else -> UserLevelDisplay(R.drawable.ic_platinum, R.drawable.bg_badge_platinum, R.string.platinum_title)
    }
}

/*
 * Holds Gson-mapped profile totals: day counts, total and average time, mission success and
 * perfect counts, days studied and arena wins. Every field defaults to zero and has a private
 * setter.
 */
package com.project.ui.screens.profile.model_result

import com.google.gson.annotations.SerializedName

class ProfileStats {
    @SerializedName("maxDay") var maxDay: Int = 0
        private set
    @SerializedName("currentDay") var currentDay: Int = 0
        private set
    @SerializedName("totalTime") var totalTime: Long = 0L
        private set
    @SerializedName("averageTime") var averageTime: Long = 0L
        private set
    @SerializedName("missionSuccess") var missionSuccess: Int = 0
        private set
    @SerializedName("missionPerfect") var missionPerfect: Int = 0
        private set
    @SerializedName("totalDayStudy") var totalDayStudy: Int = 0
        private set
    @SerializedName("arenaWin") var arenaWin: Int = 0
        private set
}

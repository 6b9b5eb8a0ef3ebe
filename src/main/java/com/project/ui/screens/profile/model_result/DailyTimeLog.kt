/*
 * Holds two Gson-mapped lists of Longs, day and time, whose setters are private to the class.
 */
package com.project.ui.screens.profile.model_result

import com.google.gson.annotations.SerializedName

class DailyTimeLog {
    @SerializedName("day") var day: ArrayList<Long> = arrayListOf()
        private set
    @SerializedName("time") var time: ArrayList<Long> = arrayListOf()
        private set
}

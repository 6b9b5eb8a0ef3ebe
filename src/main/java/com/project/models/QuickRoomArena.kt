/*
 * Holds an arena room as read by Gson, which fills each field from the JSON key in its
 * @SerializedName, so the key strings, not the property names, must match the payload.
 */
package com.project.models

import com.google.gson.annotations.SerializedName

class QuickRoomArena {

    @SerializedName("owner")
    var owner: ItemFriend? = null
        /**
         * Other code can only read owner; Gson writes the backing field directly by reflection.
         */
        private set

    @SerializedName("arenaRoomId")
    val arenaRoomId: String = ""

    @SerializedName("arenaType")
    val arenaType: Int? = 0

    @SerializedName("numberQuestion")
    val numberQuestion: Int? = 0

    @SerializedName("questionTime")
    val questionTime: Int? = 0

    @SerializedName("questionType")
    val questionType: Int? =0

    @SerializedName("grade")
    val grade: Int? = 0

    @SerializedName("unitId")
    val unitId: String = ""

    @SerializedName("arenaBets")
    val arenaBets: Int? = 0

    @SerializedName("friends")
    val friends: ArrayList<ItemFriend> = ArrayList()

    @SerializedName("status")
    val status: Int? = 0

    @SerializedName("timeInit")
    val timeInit: Long? = 0

    @SerializedName("codeName")
    val codeName: String = ""
}

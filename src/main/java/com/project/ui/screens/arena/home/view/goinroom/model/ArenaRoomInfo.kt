/*
 * Gson-mapped description of an arena room. It holds the game settings, the owner, the invited
 * friends, and the room's id and code name. JoinRoomFragment copies these settings when it opens
 * the prepare screen.
 */
package com.project.ui.screens.arena.home.view.goinroom.model

import com.google.gson.annotations.SerializedName
import com.project.models.ItemFriend

class ArenaRoomInfo {
        /**
         * JSON keys come from SerializedName. Any numeric key missing from the JSON leaves its
         * field at 0.
         */
        @SerializedName(value = "arenaType") var arenaType: Int = 0
        @SerializedName(value = "numberQuestion") var numberQuestion: Int = 0
        @SerializedName(value = "questionTime") var questionTime: Int = 0
        @SerializedName(value = "questionType") var questionType: Int = 0
        @SerializedName(value = "grade") var grade: Int = 0
        @SerializedName(value = "arenaBets") var arenaBets: Int = 0
        /**
         * Can be null. JoinRoomFragment then passes an empty ItemFriend instead.
         */
        @SerializedName(value = "owner") var owner: ItemFriend? = null
        /**
         * Read from the JSON key arenaRoomId, not roomId.
         */
        @SerializedName(value = "arenaRoomId") val roomId: String = ""
        @SerializedName(value = "unitId") val unitId: String = ""
        @SerializedName(value = "friends") val friends: ArrayList<ItemFriend> = ArrayList()
        @SerializedName(value = "codeName") val codeName: String = ""
}

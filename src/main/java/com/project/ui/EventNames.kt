/*
 * Holds fixed event strings, which unlike ActionNames carry no "ACTION_" prefix. Private members
 * can be read only inside this object.
 */
package com.project.ui

object EventNames {

    val authenEvent = "AUTHEN"
    private val authenFailEvent = "AUTHEN_FAIL"
    private val authenSuccessEvent = "AUTHEN_SUCCESS"
    val arenaOtherReadyEvent = "ARENA_OTHER_READY"
    val arenaKickOutRoomEvent = "ARENA_KICK_OUT_ROOM"
    /**
     * This value keeps the "ARENA_" segment, while the matching action in ActionNames has none.
     */
    val arenaJoinRoomEvent = "ARENA_JOIN_ROOM"
    val arenaStartEvent = "ARENA_START"
    private val arenaQuestionEvent = "ARENA_QUESTION"
    /**
     * The value spells "SUMARY", so any comparison against it must use that exact spelling.
     */
    private val arenaSumaryResultEvent = "ARENA_SUMARY_RESULT"
    val arenaOtherResultEvent = "ARENA_OTHER_RESULT"
    val arenaAnsweredEvent = "ARENA_ANSWERED"
    val arenaSubmitResultEvent = "ARENA_SUBMIT_RESULT"
    val arenaTimeoutQuestionEvent = "ARENA_TIMEOUT_QUESTION"
    val arenaEndGameEvent = "ARENA_END_GAME"
    val arenaNextQuestionEvent = "ARENA_NEXT_QUESTION"
}

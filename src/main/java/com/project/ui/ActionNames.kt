/*
 * Holds fixed action strings, each prefixed "ACTION_". Only the non-private ones can be read
 * outside this object. The private ones are reachable only from inside it.
 */
package com.project.ui

object ActionNames {

    private val authenAction = "ACTION_AUTHEN"
    private val authenFailAction = "ACTION_AUTHEN_FAIL"
    private val authenSuccessAction = "ACTION_AUTHEN_SUCCESS"
    val arenaOtherReadyAction = "ACTION_ARENA_OTHER_READY"
    val arenaKickOutRoomAction = "ACTION_ARENA_KICK_OUT_ROOM"
    val arenaStartAction = "ACTION_ARENA_START"
    private val arenaQuestionAction = "ACTION_ARENA_QUESTION"
    /**
     * The value spells "SUMARY", so any code that compares against it must use that exact
     * spelling.
     */
    val arenaSummaryResultAction = "ACTION_ARENA_SUMARY_RESULT"
    val arenaOtherResultAction = "ACTION_ARENA_OTHER_RESULT"
    private val arenaAnsweredAction = "ACTION_ARENA_ANSWERED"
    private val arenaSubmitResultAction = "ACTION_ARENA_SUBMIT_RESULT"
    private val arenaTimeoutQuestionAction = "ACTION_ARENA_TIMEOUT_QUESTION"
    val arenaEndGameAction = "ACTION_ARENA_END_GAME"
    /**
     * Unlike most names here, this value carries no "ARENA" segment.
     */
    val joinRoomAction = "ACTION_JOIN_ROOM"
    val arenaCancelAction = "ACTION_ARENA_CANCEL"
    val nextQuestionAction = "ACTION_NEXT_QUESTION"
}

/*
 * Joins an arena room by code via the api and tells JoinRoomView the result: room info if data
 * came back, else the response message, or a fixed error text.
 */
package com.project.ui.screens.arena.home.view.goinroom.presenter

import android.util.Log
import com.base.api.Api
import com.project.ui.screens.arena.home.view.goinroom.view.JoinRoomView

class JoinRoomPresenter(private val api: Api?, val view: JoinRoomView) {

    fun joinRoomByCode(roomId: String) {
        // With a null api nothing is sent and the view is never updated.
        api?.joinRoomWithCode("join room by grades",
            roomId,
            { s, baseError ->
                Log.e(
                    "join room by grades",
                    baseError.printStackTrace().toString()
                )
                view.showMessage("Lỗi hệ thống")
            },
            { s, upsResponse ->
                if (upsResponse.data != null) view.showRoomInfo(upsResponse.data!!)
                else view.showMessage(upsResponse.message)
            })
    }

}

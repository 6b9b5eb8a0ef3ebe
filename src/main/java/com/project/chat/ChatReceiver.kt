/*
 * Turns arena broadcasts into view-model updates. It reads the intent's action, takes the
 * parcelable under "extra.message" as the class that action carries, and posts it to the
 * activity-scoped ArenaMsgViewModel. Any action not tested below is ignored.
 */
package com.project.chat

import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import com.base.util.Logger
import com.project.chat.msg.EndGameMsg
import com.project.chat.msg.MessageIO
import com.project.chat.msg.NextQuestionMsg
import com.project.chat.msg.OtherGameMsg
import com.project.ui.ActionNames
import com.project.viewmodel.ArenaMsgViewModel
import com.project.viewmodel.ViewModelFactory

class ChatReceiver(private val activity: FragmentActivity) : BroadcastReceiver() {
    /**
     * The provider is keyed to the activity, so code that asks the same activity for
     * ArenaMsgViewModel gets the instance this receiver posts to.
     */
    private val viewModel = ViewModelProviders.of(activity, ViewModelFactory()).get(ArenaMsgViewModel::class.java)
    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.instance.logDebug("ChatReceiver: ${intent?.action}")
        val action = intent?.action
        // These six actions are all read as the base MessageIO type, while next question, other
        // result and end game are read as their own message classes.
        if (action == ActionNames.arenaStartAction ||
            action == ActionNames.joinRoomAction ||
            action == ActionNames.arenaKickOutRoomAction ||
            action == ActionNames.arenaOtherReadyAction ||
            action == ActionNames.arenaCancelAction ||
            action == ActionNames.arenaSummaryResultAction
        ) {
            // getParcelableExtra gives null when the extra is absent, and that null goes to
            // postMessage unchanged.
            val params = intent!!.getParcelableExtra<MessageIO>("extra.message")
            viewModel.postMessage(params)
        } else if (action == ActionNames.nextQuestionAction) {
            val nextQuestionMsg = intent!!.getParcelableExtra<NextQuestionMsg>("extra.message")
            viewModel.postMessage(nextQuestionMsg)
        } else if (action == ActionNames.arenaOtherResultAction) {
            val otherGameMsg = intent!!.getParcelableExtra<OtherGameMsg>("extra.message")
            viewModel.postMessage(otherGameMsg)
        } else if (action == ActionNames.arenaEndGameAction) {
            val endGameMsg = intent!!.getParcelableExtra<EndGameMsg>("extra.message")
            viewModel.postMessage(endGameMsg)
        }
    }
}

/*
 * Shows the full-screen result of an arena match between the current user and one opponent, over a
 * transparent window. The UserScore list given to newInstance goes into the arguments and is read
 * back in onCreate. onViewCreated then splits it into the current user's and the opponent's
 * ranking and score, and these pick one of three outcomes: win, draw or loss. The bet amount comes
 * from the room info of an InvitePlayerViewModel scoped to the activity, and button taps are
 * reported as onActivityResult calls carrying an Intent action, to the parent fragment if there is
 * one and otherwise to the target fragment.
 */
package com.project.ui.customview

import android.app.Activity.RESULT_OK
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.wes.ups.R as ViewIds
import com.base.util.CircleImageLoader
import com.project.chat.`object`.UserScore
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.preferences.UserPreferences
import com.project.viewmodel.InvitePlayerViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView

class ArenaResultDialog : DialogFragment() {

    /**
     * Obtained from the hosting activity's ViewModelProvider, so other fragments of that activity
     * using the same class get this same instance; only roomInfo is read here.
     */
    private lateinit var viewModel: InvitePlayerViewModel
    /**
     * Ranking and score of each side, filled by the loop in onViewCreated; a side with no matching
     * entry keeps 0.
     */
    private var myScore = 0
    private var myPoints = 0
    private var opponentScore = 0
    private var opponentPoints = 0
    private var opponentName = ""
    /**
     * Replaced in onCreate by the arguments list, or by an empty list when none was passed.
     */
    private var users = ArrayList<UserScore>()

    companion object {
        fun newInstance(listUser: ArrayList<UserScore>): ArenaResultDialog {
            val frag = ArenaResultDialog()
            val bundle = Bundle()
            bundle.putParcelableArrayList("key.data", listUser)
            frag.arguments = bundle
            return frag
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! throws if the fragment is not attached when onCreate runs.
        viewModel = ViewModelProviders.of(activity!!, ViewModelFactory()).get(InvitePlayerViewModel::class.java)
        users = arguments?.getParcelableArrayList("key.data") ?: ArrayList()
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to the whole screen each time the dialog starts.
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_result_game_arena_first, container, false)
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<UPSButton>(ViewIds.id.btnClose).setOnClickListener {
            // When a parent exists, the call returns Unit, so the elvis branch runs only when
            // parentFragment is null; the parent gets the fixed request code 3333, the target gets
            // its own targetRequestCode.
            parentFragment?.onActivityResult(
                3333, RESULT_OK, Intent().apply {
                    action = "close.dialog"
                }
            ) ?: targetFragment?.onActivityResult(
                targetRequestCode, RESULT_OK, Intent().apply {
                    action = "close.dialog"
                }
            )
            dismiss()
        }

        // Unlike close, this button does not dismiss, so the dialog stays until the receiver or
        // the close button removes it.
        view.findViewById<UPSButton>(ViewIds.id.btnViewResult).setOnClickListener {
            parentFragment?.onActivityResult(
                3333, RESULT_OK, Intent().apply {
                    action = "view.result"
                }
            ) ?: targetFragment?.onActivityResult(
                targetRequestCode, RESULT_OK, Intent().apply {
                    action = "view.result"
                }
            )
        }

        // The entry whose userId equals the stored user id fills slot 1, and every other entry
        // counts as the opponent, so with more than two entries the last non-matching one sets the
        // opponent fields; an empty list leaves all four numbers at 0, which lands in the draw
        // branch.
        users.forEach {
            if (it.userId == UserPreferences.getInstance().userId) {
                myScore = it.ranking
                myPoints = it.score
                // An avatar is loaded only for a non-null, non-empty URL; otherwise the layout's
                // own image stays.
                it.userAvatar?.let { url ->
                    if (url.isNotEmpty())
                        CircleImageLoader.loadCircleBitmap(
                            context!!,
                            url,
                            R.drawable.dummy_circle_avatar,
                            view.findViewById(ViewIds.id.ivUser1)
                        )
                }
                view.findViewById<UPSTextView>(ViewIds.id.tvUser1).text = it.userName
                view.findViewById<UPSTextView>(ViewIds.id.tvPoint1).text = "${it.score} điểm"
            } else {
                opponentScore = it.ranking
                opponentPoints = it.score
                // A null name becomes an empty string so the win message still formats.
                opponentName = it.userName ?: ""
                it.userAvatar?.let { url ->
                    if (url.isNotEmpty())
                        CircleImageLoader.loadCircleBitmap(
                            context!!,
                            url,
                            R.drawable.dummy_circle_avatar,
                            view.findViewById(ViewIds.id.ivUserr2)
                        )
                }
                view.findViewById<UPSTextView>(ViewIds.id.tvUser2).text = it.userName
                view.findViewById<UPSTextView>(ViewIds.id.tvPoint2).text = "${it.score} điểm"
            }
        }
        // Missing room info or a null arenaBets both give 0.
        val betCoin = viewModel.roomInfo.value?.arenaBets ?: 0
        // Not ahead on either value: a draw when both are equal, otherwise a loss
        if (myScore >= opponentScore && myPoints <= opponentPoints) {
            // Worked cases: rankings 2 vs 1 with points 5 vs 8 pass the outer test and fail this
            // one, giving a loss; rankings 1 vs 1 with points 7 vs 7 pass both, giving a draw.
            if (myScore <= opponentScore && myPoints >= opponentPoints) {
                view.findViewById<ConstraintLayout>(ViewIds.id.viewContentResult)?.setBackgroundResource(R.drawable.bg_result_lost)
                view.findViewById<UPSTextView>(ViewIds.id.tvTitleResult)?.text = "Bạn đã hòa!"
                view.findViewById<UPSTextView>(ViewIds.id.tvResultDescription)?.text =
                    "2 bạn đã hòa nhau nên không ai mất tiền cược nào cả!"
                view.findViewById<CircleImageView>(ViewIds.id.iv_Crown1)?.visibility = View.INVISIBLE
                view.findViewById<CircleImageView>(ViewIds.id.iv_Crown2)?.visibility = View.VISIBLE
                // A draw shows no coin change.
                view.findViewById<UPSTextView>(ViewIds.id.txtPointWin)?.setText("0")
            } else {
                view.findViewById<ConstraintLayout>(ViewIds.id.viewContentResult)?.setBackgroundResource(R.drawable.bg_result_lost)
                view.findViewById<UPSTextView>(ViewIds.id.tvTitleResult)?.text = "Bạn đã thua cuộc...!"
                view.findViewById<UPSTextView>(ViewIds.id.tvResultDescription)?.text =
                    "Bạn đã thua và mất 10 xu tiền cược. Chúc bạn may mắn lần sau..."
                view.findViewById<CircleImageView>(ViewIds.id.iv_Crown1)?.visibility = View.INVISIBLE
                view.findViewById<CircleImageView>(ViewIds.id.iv_Crown2)?.visibility = View.VISIBLE
                // A loss shows the bet amount with a minus sign.
                view.findViewById<UPSTextView>(ViewIds.id.txtPointWin)?.setText("-${betCoin}")
            }
        } else {
            // Reached whenever myScore is below opponentScore or myPoints is above opponentPoints,
            // e.g. rankings 2 vs 1 with points 9 vs 8.
            view.findViewById<ConstraintLayout>(ViewIds.id.viewContentResult)?.setBackgroundResource(R.drawable.bg_result_win)
            view.findViewById<UPSTextView>(ViewIds.id.tvTitleResult)?.text = "Bạn đã chiến thắng!"
            view.findViewById<UPSTextView>(ViewIds.id.tvResultDescription)?.text = "Chúc mừng, bạn lấy lại được tiền cược và nhận được tiền cược của $opponentName!"
            view.findViewById<CircleImageView>(ViewIds.id.iv_Crown1)?.visibility = View.VISIBLE
            view.findViewById<CircleImageView>(ViewIds.id.iv_Crown2)?.visibility = View.INVISIBLE
            view.findViewById<UPSTextView>(ViewIds.id.txtPointWin)?.setText("+${betCoin}")
        }
    }
}

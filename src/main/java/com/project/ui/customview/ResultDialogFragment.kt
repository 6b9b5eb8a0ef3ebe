/*
 * Shows the end-of-game result dialog. It gets a list of UserScore entries through its arguments
 * and sorts them from highest to lowest score. The first three entries fill the fixed podium
 * views, and every later entry goes into a six-column grid adapter. The sorted position of the
 * current user decides the win or loss panel. Both buttons report back through onActivityResult,
 * sent to the parent fragment if there is one and otherwise to the target fragment.
 */
package com.project.ui.customview

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import com.base.dialog.BaseDialogFragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wes.ups.R.id as ViewIds
import com.base.util.CircleImageLoader
import com.project.chat.`object`.UserScore
import com.project.ui.adapter.UserScoreAdapter
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.preferences.UserPreferences
import com.project.viewmodel.InvitePlayerViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Comparator

class ResultDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Stores the list under "key.data", and onCreate reads it back under the same key, so both
         * strings must match.
         */
        fun newInstance(listUser: ArrayList<UserScore>): ResultDialogFragment {
            return ResultDialogFragment().apply {
                this.arguments = Bundle().apply {
                    putParcelableArrayList("key.data", listUser)
                }
            }
        }
    }

    /**
     * Zero-based index of the current user in the sorted list, or -1 when no entry's userId
     * matches the stored preference.
     */
    private var userRank: Int = -1
    private var userScores: ArrayList<UserScore> = arrayListOf()

    private lateinit var listAdapter: UserScoreAdapter
    private lateinit var invitePlayerViewModel: InvitePlayerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to the host activity, so roomInfo is the one set elsewhere in
        // that activity; activity!! throws if the fragment is not attached.
        invitePlayerViewModel = ViewModelProviders.of(activity!!, ViewModelFactory())
                .get(InvitePlayerViewModel::class.java)
        listAdapter = UserScoreAdapter()
        // Missing arguments give an empty list, which leaves the podium views unset and the rank
        // at -1.
        userScores = arguments?.getParcelableArrayList("key.data") ?: arrayListOf()
    }

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart, so resizing it to fill the screen works here.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_result_game_arena_eight, container, false)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When parentFragment is non-null it gets request code 8888 and the close action. Only
        // when there is no parent does the elvis branch fall back to targetFragment with its own
        // request code. The dialog is then dismissed.
        requireView().findViewById<UPSButton>(ViewIds.btnClose).setOnClickListener { v ->
            parentFragment?.onActivityResult(8888, Activity.RESULT_OK, Intent("close.dialog"))
                    ?: run {
                        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent("close.dialog"))
                    }
            dismiss()
        }
        // Sends the "view.result" action the same way as close but does not dismiss, so the dialog
        // stays open.
        requireView().findViewById<UPSButton>(ViewIds.btnViewResult).setOnClickListener { v ->
            parentFragment?.onActivityResult(8888, Activity.RESULT_OK, Intent("view.result"))
                    ?: run {
                        targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent("view.result"))
                    }
        }
        val layoutManager = GridLayoutManager(context, 6)

        requireView().findViewById<RecyclerView>(ViewIds.listUserLost).let {
            it.layoutManager = layoutManager
            // The display mode is set before the adapter is attached, so the first bind already
            // uses SCHOOL mode.
            listAdapter.setDisplayMode(UserScoreAdapter.SCHOOL)
            it.adapter = listAdapter
            listAdapter.notifyDataSetChanged()
        }
        // display list top 3
        userScores
                .sortedWith(ScoreComparator())
                .run {
                    if (isNotEmpty()) {
                        // Sorting returns a new list, so userScores keeps its original order. For
                        // example, scores 5, 9, 7 become 9, 7, 5, and entry 9 goes into the first
                        // podium slot.
                        this.first().let {
                            requireView().findViewById<UPSTextView>(ViewIds.tvUser1).text = it.userName
                            context?.let { context ->
                                CircleImageLoader.loadCircleBitmap(context, it.userAvatar ?: "", R.drawable.dummy_circle_avatar, requireView().findViewById(ViewIds.ivUser1))
                            }
                            requireView().findViewById<UPSTextView>(ViewIds.tvPoint1).text = it.score.toString()
                        }
                    }
                    if (size >= 2) {
                        this[1].let {
                            requireView().findViewById<UPSTextView>(ViewIds.tvUser2).text = it.userName
                            context?.let { context ->
                                CircleImageLoader.loadCircleBitmap(context, it.userAvatar ?: "", R.drawable.dummy_circle_avatar, requireView().findViewById(ViewIds.ivUser2))
                            }
                            requireView().findViewById<UPSTextView>(ViewIds.tvPoint2).text = it.score.toString()
                        }
                    }
                    if (size >= 3) {
                        this[2].let {
                            requireView().findViewById<UPSTextView>(ViewIds.tvUser3).text = it.userName
                            context?.let { context ->
                                CircleImageLoader.loadCircleBitmap(context, it.userAvatar ?: "", R.drawable.dummy_circle_avatar, requireView().findViewById(ViewIds.ivUser3))
                            }
                            requireView().findViewById<UPSTextView>(ViewIds.tvPoint3).text = it.score.toString()
                        }
                    }
                    if (size >= 4) {
                        // For example, six entries put indices 3, 4 and 5 into the grid below the
                        // podium.
                        for (index in 3 until size) {
                            listAdapter.add(this[index])
                        }
                        listAdapter.notifyDataSetChanged()
                    }

                    for (index in 0 until size) {
                        // Compares every entry without stopping, so if the same userId appears
                        // twice, the later index wins.
                        if (UserPreferences.getInstance().userId == this[index].userId) {
                            userRank = index
                        }
                    }
                }

        showRankResult()
    }

    private fun showRankResult() {
        // Falls back to 0 coins when roomInfo has not been set yet.
        var arenaBets: Int = invitePlayerViewModel.roomInfo.value?.arenaBets ?: 0
        // Ranks 0 to 2 count as a win. Rank 0 gets the first-place title, and ranks 1 and 2 show
        // their position as userRank + 1, such as 2 for index 1.
        if (userRank in 0..2) {
            view?.findViewById<ConstraintLayout>(ViewIds.viewContentResult)?.setBackgroundResource(R.drawable.bg_result_win)
            view?.findViewById<UPSTextView>(ViewIds.tvTitleResult)?.text = if (userRank >= 1) "Bạn xếp thứ ${userRank + 1}" else "Bạn đã chiến thắng!"
            view?.findViewById<UPSTextView>(ViewIds.tvResultDescription)?.text =
                    if (userRank >= 1) "Chúc mừng, bạn đứng thứ ${userRank + 1} và nhận được số xu cược sau đây:" else "Chúc mừng, bạn đứng nhất và nhận được số xu cược sau đây:"
            view?.findViewById<CircleImageView>(ViewIds.iv_Crown1)?.visibility = View.VISIBLE
            view?.findViewById<CircleImageView>(ViewIds.iv_Crown2)?.visibility = View.VISIBLE

            requireView().findViewById<UPSTextView>(ViewIds.txtPointWin).text = "+$arenaBets"
        } else {
            // This covers ranks from index 3 upward and also the unmatched value -1, which
            // displays position userRank + 1 = 0.
            view?.findViewById<ConstraintLayout>(ViewIds.viewContentResult)?.setBackgroundResource(R.drawable.bg_result_lost)
            view?.findViewById<UPSTextView>(ViewIds.tvTitleResult)?.text = "Bạn xếp thứ ${userRank + 1}..."
            view?.findViewById<UPSTextView>(ViewIds.tvResultDescription)?.text =
                    "Bạn đứng thứ ${userRank + 1} và đã bị mất số xu sau đây:"
            view?.findViewById<CircleImageView>(ViewIds.iv_Crown1)?.visibility = View.INVISIBLE
            view?.findViewById<CircleImageView>(ViewIds.iv_Crown2)?.visibility = View.VISIBLE

            // Shows the same arenaBets amount as the win branch, but with a minus sign.
            view?.findViewById<UPSTextView>(ViewIds.txtPointWin)?.text = "-$arenaBets"
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class ScoreComparator : Comparator<UserScore> {
        override fun compare(o1: UserScore?, o2: UserScore?): Int {
            // Arguments are swapped to sort scores in descending order. compareValues treats null
            // as smaller than any value, so a null entry or score sorts last. For example,
            // comparing 3 with 8 returns a positive result, which puts 8 first.
            return compareValues(o2?.score, o1?.score)
        }
    }
}

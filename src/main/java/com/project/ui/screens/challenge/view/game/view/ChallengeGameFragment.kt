/*
 * Lists the units' challenges. onCreate builds the presenter, and onViewCreated sets up the
 * RecyclerView and adapter before asking the presenter to load units. The presenter then calls
 * back into showUnits or hideShimmer. showUnits turns each unit into an ItemChallenge in which
 * only the first three are unlocked, then scrolls back to the position saved in UserPreferences
 * when a play button was last tapped. Tapping a locked row opens CourseExpiresDialog with request
 * code 1241, and an OK result swaps the parent's content for CourseListFragment.
 */
package com.project.ui.screens.challenge.view.game.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.base.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.facebook.shimmer.ShimmerFrameLayout
import com.project.ui.customcomponent.ListSpacingItemDecoration
import com.project.ui.customview.CourseExpiresDialog
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.challenge.view.game.model.ItemChallenge
import com.project.ui.screens.challenge.view.game.presenter.ChallengeGamePresenter
import com.project.ui.screens.challenge.view.game.presenter.GamePresenter
import com.project.ui.screens.courses.list.CourseListFragment
import com.project.ui.screens.prechallenge.view.PreChallengeFragment
import com.project.ui.screens.study.home.model.ItemUnit
import com.wes.ups.R

/*******************************************************************************
 * Filename:	ChallengeGameFragment
 * ---------------------------------------------------------------------------
 * Fragment listing the challenge games of the units
 *******************************************************************************/
class ChallengeGameFragment : BaseFragment(), ChallengeGameView {

    private val layoutRes: Int = R.layout.layout_game_challenge
    override fun getLayoutId(): Int = layoutRes

    private lateinit var presenter: GamePresenter

    private lateinit var adapter: ChallengeGameAdapter

    /*******************************************************************************
     *
     * VIEW INTERFACE
     *******************************************************************************/
    override fun showUnits(listData: ArrayList<ItemUnit>) {
        val units = ArrayList<ItemChallenge>()
        for (i in listData.indices) {
            // Example: for five units, indices 0 to 2 are unlocked and 3 and 4 are locked; the
            // adapter's trailer mode can lock more rows on top of this.
            val isLock = if (i < 3) {
                false
            } else {
                true
            }
            // The lock flag goes in twice: negated as the second constructor argument, and as is
            // into `selected`, which the adapter reads as locked.
            units.add(ItemChallenge(listData[i].imageDescription, !isLock, listData[i].unitName,
                    listData[i].unitTitle, false, listData[i].unitId, listData[i].courseId, listData[i].description).apply { selected = isLock })
        }

        hideShimmer()
        adapter.updateItems(units)
        // positionClick is written by the play callbacks, so when the list is shown again it
        // scrolls back to the row that was last played.
        view?.findViewById<RecyclerView>(ViewIds.listChallenge)?.let {
            it.scrollToPosition(UserPreferences.getInstance().positionClick)
        }
    }

    override fun hideShimmer() {
        // When the fragment has no view, for example if the API answers late, this does nothing.
        view?.findViewById<ShimmerFrameLayout>(ViewIds.shimmer)?.let {
            it.stopShimmerAnimation()
            it.visibility = View.GONE
        }
    }

    /*******************************************************************************
     *
     * LIFECYCLE METHOD
     *******************************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = ChallengeGamePresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(ViewIds.listChallenge)?.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(ViewIds.listChallenge)?.addItemDecoration(
                ListSpacingItemDecoration(activityContext, resources.getDimensionPixelOffset(R.dimen.space_largest)))

        // The two play callbacks differ only in the second argument to
        // PreChallengeFragment.newInstance, 0 for vocabulary and 1 for grammar, and both save the
        // row position before navigating.
        adapter = ChallengeGameAdapter({ item, position ->
            UserPreferences.getInstance().positionClick = position
            parentFragment?.let {
                it.replaceFragmentInFragment(PreChallengeFragment.newInstance(item, 0))
            }
        }, { item, position ->
            UserPreferences.getInstance().positionClick = position
            parentFragment?.let {
                it.replaceFragmentInFragment(PreChallengeFragment.newInstance(item, 1))
            }
        },{
            // Setting this fragment as the target with code 1241 routes the dialog's result back
            // to onActivityResult below.
            val dialog = CourseExpiresDialog.newInstance(1)

            dialog.setTargetFragment(this, 1241)

            dialog.show(fragmentManager, "")
        })

        requireView().findViewById<RecyclerView>(ViewIds.listChallenge)?.adapter = adapter

        // This must run after the adapter is assigned, because showUnits calls adapter.updateItems
        // when the units arrive.
        presenter.loadUnits(api)
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<ShimmerFrameLayout>(ViewIds.shimmer)?.startShimmerAnimation()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        hideShimmer()
    }

    /*******************************************************************************
     *
     * Return from dialog
     *******************************************************************************/
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result other than OK, including a cancelled dialog, leaves the screen unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            1241 -> {
                parentFragment?.let {
                    it.replaceFragmentInFragment(CourseListFragment())
                }
            }
        }
    }

    /*******************************************************************************
     *
     * REGION COMPANION
     *******************************************************************************/
    companion object
}

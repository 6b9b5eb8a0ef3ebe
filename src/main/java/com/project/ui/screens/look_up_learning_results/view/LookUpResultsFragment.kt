/*
 * A user search screen that shows matching users in a three-column grid. Typing in the search
 * field or tapping the search button asks LookUpPresenter for users, always from a reset page. The
 * presenter calls back showUsers to fill the adapter and stopRefreshing to clear the swipe
 * indicator. Tapping a user replaces this screen with ProfileFragment, sliding in from the right.
 * The presenter and adapter are created in onViewCreated, so the listeners and callbacks depend on
 * that having run first.
 */
package com.project.ui.screens.look_up_learning_results.view

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.replaceFragmentInFragment
import com.base.util.StyleAnimation
import com.project.ui.actionbar.ActionBarDefault
import com.project.ui.audio.ScreenUtils
import com.project.ui.customcomponent.GridSpacingItemDecoration
import com.project.ui.customcomponent.UPSEditText
import com.project.ui.screens.look_up_learning_results.presenter.LookUpPresenter
import com.project.ui.screens.look_up_learning_results.presenter.LookUpView
import com.project.ui.screens.profile.ProfileFragment
import com.project.ui.screens.profile.friends.model.ItemFriend
import com.project.ui.screens.profile.friends.view.FriendPreviewAdapter
import com.wes.ups.R

class LookUpResultsFragment : BaseFragment(), LookUpView {
    private lateinit var presenter: LookUpPresenter
    private lateinit var adapter: FriendPreviewAdapter

    override fun getLayoutId(): Int = R.layout.look_up_learning_result

    /**
     * Nothing in this class changes this, so hasActionBar returns true.
     */
    private var enabled = true
    private val delegate = ActionBarDefault(this)
    override fun getBinder(): ActionBarDefault = delegate

    override fun hasActionBar(): Boolean = enabled

    private var users = ArrayList<ItemFriend>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must be created before the text watcher and click listener are attached, because
        // both call it.
        presenter = LookUpPresenter(this)

        requireView().findViewById<RecyclerView>(ViewIds.listUserSearch).layoutManager = GridLayoutManager(context, 3)
        // The grid spacing comes from R.dimen.space_normal. The context!! calls rely on the
        // fragment being attached, which holds during onViewCreated.
        requireView().findViewById<RecyclerView>(ViewIds.listUserSearch).addItemDecoration(GridSpacingItemDecoration(context!!,
                context!!.resources.getDimensionPixelOffset(R.dimen.space_normal)))

        // The adapter is sized from the screen width. A click on an item opens that user's profile
        // in place of this fragment.
        adapter = FriendPreviewAdapter(ScreenUtils.getScreenWidth(activityContext)) { item ->
            replaceFragmentInFragment(ProfileFragment.newInstance(2, item), animation = StyleAnimation.SLIDE_FROM_RIGHT)
        }
        requireView().findViewById<RecyclerView>(ViewIds.listUserSearch).adapter = adapter

        requireView().findViewById<UPSEditText>(ViewIds.edtSearchFriend).addTextChangedListener(object :
                TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every text change starts a reset search with the raw, untrimmed text. For example,
            // typing "an " searches "an ", whereas the button would send "an".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.loadUsers(true, s.toString())
            }
        })


        requireView().findViewById<ImageView>(ViewIds.btnSearchFriend).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(view: View?) {
                hideKeyboard()
                // Hides the keyboard, then searches the trimmed field text from page 0.
                presenter.loadUsers(true, requireView().findViewById<UPSEditText>(ViewIds.edtSearchFriend).text.toString().trim())
            }
        })


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The title text is passed to the ActionBarDefault delegate once the activity has been
        // created.
        delegate.setTag("Tra cứu kết quả học tập")
    }

    override fun showUsers(data: ArrayList<ItemFriend>) {
        // The whole returned list is handed to the adapter's setFriends.
        adapter.setFriends(data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun hideKeyboard() {
        val keyboard = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view =
                activity?.currentFocus ?: View(activity)
        keyboard.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun stopRefreshing() {
  // The nullable view lookup means a callback that arrives after the view is destroyed does
  // nothing instead of throwing.
  view?.findViewById<SwipeRefreshLayout>(ViewIds.swipeToRefresh)?.isRefreshing = false
    }
}

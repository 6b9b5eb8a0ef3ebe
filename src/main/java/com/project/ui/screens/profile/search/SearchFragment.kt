/*
 * Hosts a search screen: text from searchBar goes to the presenter on every edit, on Enter and on
 * the search icon, and the presenter answers through the SearchView methods, which fill a
 * three-column grid or show toasts. Tapping a result opens UserDetailDialog with this fragment as
 * its target and request code 122. The dialog reports the chosen button by calling
 * onActivityResult directly, which then asks the presenter to add or remove that user. The
 * presenter is built in onCreate and the adapter in onViewCreated, so both exist before any
 * listener can fire.
 */
package com.project.ui.screens.profile.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.base.fragment.BaseFragment
import com.project.ui.audio.ScreenUtils
import com.project.ui.screens.profile.friends.model.ItemFriend
import com.project.ui.screens.profile.search.dialog.FriendsAdapter
import com.project.ui.screens.profile.search.dialog.SearchView
import com.project.ui.screens.profile.search.dialog.UserDetailDialog
import com.project.ui.screens.profile.search.presenter.SearchPresenter
import com.project.ui.screens.profile.search.presenter.SearchPresenterImpl
import com.wes.ups.R
import kotlinx.android.synthetic.main.search_fragment.*

class SearchFragment : BaseFragment(), SearchView, FriendsAdapter.OnFriendClickListener {

    //region PROPERTIES
    override fun getLayoutId() = R.layout.search_fragment
    private lateinit var adapter: FriendsAdapter
    private lateinit var presenter: SearchPresenter
    //endregion

    companion object {}

    //region LIFE CYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // api comes from BaseFragment; passing this lets the presenter call back into the
        // SearchView methods below.
        presenter = SearchPresenterImpl(api, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is lateinit, so it must be assigned before showSearchResults runs; a result
        // arriving earlier would throw.
        adapter = FriendsAdapter(ScreenUtils.getScreenWidth(activityContext))
        adapter.setOnFriendClickListener(this)
        listSearchResult.layoutManager = GridLayoutManager(context, 3)
        listSearchResult.adapter = adapter
        initListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    //endregion

    //region BINDING METHODS
    fun initListeners() {
        searchBar.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only ACTION_DOWN is matched, so one Enter press triggers one search instead of
                // one for down and one for up; returning true consumes the key.
                if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    val keyword = searchBar?.text?.toString()?.trim() ?: ""
                    presenter.search(true, keyword)
                    hideKeyboard()
                    return true
                }
                return false
            }
        })
        searchBar.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Searches on every edit with the untrimmed text, so a keyword of "ab " is sent as
                // is, while the Enter and icon paths trim it to "ab".
                presenter.search(true, s.toString())
            }
        })
        imgSearch.setOnClickListener {
            hideKeyboard()
            val keyword = searchBar?.text?.toString()?.trim() ?: ""
            presenter.search(true, keyword)
        }
        btnCancel.setOnClickListener {
            fragmentManager?.popBackStack()
        }
    }

    fun hideKeyboard() {
        val inputManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, a new detached View stands in so there is still a view to read a
        // window token from.
        var view: View? = activity?.currentFocus
        if (view == null) {
            view = View(activity)
        }
        inputManager.hideSoftInputFromWindow(view.windowToken, 0)
    }
    //endregion

    //region FriendsAdapter.OnFriendClickListener

    override fun onFriendClick(friend: ItemFriend) {
        val dialog = UserDetailDialog.newInstance(friend)
        // Request code 122 must match the branch in onActivityResult, where the dialog's result is
        // read.
        dialog.setTargetFragment(this, 122)
        dialog.show(fragmentManager, "")
    }

    //endregion

    //region SearchView
    override fun showSearchResults(result: ArrayList<ItemFriend>) {
        adapter.friends = result
    }

    override fun showAddFriendSuccess(userId: String) {
        Toast.makeText(context, getString(R.string.text_add_friends), Toast.LENGTH_LONG).show();
    }

    override fun showAddFriendFailure(userId: String) {
        Toast.makeText(context, getString(R.string.text_add_friends_false), Toast.LENGTH_LONG).show();
    }
    //endregion

    //region SearchFragment
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored; the dialog reports with RESULT_OK for every
        // button.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            122 -> {
                when (data?.action) {
                    "action.add.friend" -> {
                        // A missing user id becomes an empty string, which is passed to the
                        // presenter unchanged.
                        presenter.addFriend(data?.extras?.getString("key.grades.friend") ?: "")
                    }
                    "action.challenge" -> {
                        presenter.removeFriend(data?.extras?.getString("key.grades.friend") ?: "")
                    }
                }
            }
        }
    }
    //endregion
}

/*
 * Shows the battle-type choices: quick match, create room and join room. Each option's click
 * creates a new target fragment and passes it to replaceFragmentInFragment on this fragment's
 * parent. When it is created by ArenaPagerAdapter, that parent is the fragment that owns the
 * pager. With no parent fragment, a click does nothing.
 */
package com.project.ui.screens.arena.home.view.battletype

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.base.fragment.BaseFragment
import com.wes.ups.R.id as ViewIds
import com.base.util.replaceFragmentInFragment
import com.project.ui.screens.arena.home.view.createroom.screen.CreateRoomFragment
import com.project.ui.screens.arena.home.view.goinroom.view.JoinRoomFragment
import com.project.ui.screens.arena.home.view.quickmatch.QuickMatchFragment
import com.wes.ups.R

class BattleTypeFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.layout_choice_type_battle
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh QuickMatchFragment is built on each tap, so repeated taps never reuse an
        // instance.
        view.findViewById<LinearLayout>(ViewIds.lnQuickmatch).setOnClickListener { v: View? ->
            val fragment = parentFragment
            if (fragment != null) fragment.replaceFragmentInFragment(QuickMatchFragment())
        }
        view.findViewById<LinearLayout>(ViewIds.lnCreateRoom).setOnClickListener { v: View? ->
            val fragment = parentFragment
            if (fragment != null) fragment.replaceFragmentInFragment(CreateRoomFragment())
        }
        view.findViewById<LinearLayout>(ViewIds.lnGoIntoRoom).setOnClickListener { v: View? ->
            val fragment = parentFragment
            if (fragment != null) fragment.replaceFragmentInFragment(JoinRoomFragment())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

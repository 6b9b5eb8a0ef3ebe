/*
 * Binds the challenge action bar: attach looks up the title, coin and menu views so that setTag
 * and setCoin can fill them. The menu click handler is only installed when detach runs, so clicks
 * before then have no effect.
 */
package com.project.ui.actionbar

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.base.state.BaseActivity
import com.base.view.ActionBarProvider
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class ActionBarChallenge(private val handle: BaseActivity?) : ActionBarProvider {

    private lateinit var tvTittle: TextView
    private lateinit var tvCoin: TextView
    private lateinit var btnMenu: View
    override fun getType() = R.layout.actionbar_challenge

    /**
     * All three fields are lateinit, so calling setTag or setCoin before attach throws.
     */
    override fun attach(parent: ViewGroup) {
        tvCoin = parent.findViewById<UPSTextView>(R.id.tvCoin)
        btnMenu = parent.findViewById<ImageView>(R.id.btnMenu)
        tvTittle = parent.findViewById<UPSTextView>(R.id.tvTitle)
    }

    override fun setTag(title: String) {
        tvTittle.text = title
    }

    override fun detach() {
        btnMenu.setOnClickListener {
            handle?.isReady()
        }
    }

    fun setCoin(coin: String) {
        tvCoin.text = coin
    }
}

/*
 * Holds the back button, title and coin count of actionbar_profile, which attach looks up and
 * setTag and setCoin then update. The back button's click handler is set only in detach, and all
 * three fields must be filled by attach first.
 */
package com.project.ui.actionbar

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.wes.ups.R as ViewIds
import com.base.state.BaseActivity
import com.base.view.ActionBarProvider
import com.project.ui.customcomponent.UPSTextView
import com.wes.ups.R

class ActionBarProfile(private val actionHandle: BaseActivity?) : ActionBarProvider  {
  
  private lateinit var btnBack: View
  private lateinit var tvTitle: UPSTextView
  private lateinit var tvCoin: TextView
  
  override fun attach(parent: ViewGroup) {
    tvCoin = parent.findViewById<UPSTextView>(ViewIds.id.tvCoin)
    btnBack = parent.findViewById<ImageView>(ViewIds.id.btnBack)
    tvTitle = parent.findViewById(ViewIds.id.tvTitle)
  }
  
  override fun detach() {
    btnBack.setOnClickListener{ actionHandle?.isReady() }
  }
  
  override fun setTag(title: String) {
    tvTitle.text = title
  }
  
  override fun getType() = R.layout.actionbar_profile
  
  /**
   * Shows the number in decimal, so 1500 becomes "1500" and -3 keeps its minus sign.
   */
  fun setCoin(coin: Int) {
    tvCoin.text = coin.toString()
  }
}

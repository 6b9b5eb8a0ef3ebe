/*
 * Shows one course passed in as a Bought: its image, name, description, type and creation time,
 * plus a buy button labelled with its formatted cost. The data travels only through the arguments
 * bundle. newInstance writes it and onCreate reads it back, before onViewCreated fills the views.
 * The coin button is hidden, and the money button opens a web page.
 */
package com.project.ui.screens.courses.list.tab.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.loadImage
import com.base.view.ActionBarProvider
import com.project.ui.actionbar.ActionBarMainTitleBack
import com.project.ui.audio.formatLong
import com.project.ui.customcomponent.UPSButton
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.screens.courses.list.model.Bought
import com.wes.ups.R

class CourseDetailFragment : BaseFragment() {
    /**
     * Stays null when no arguments were set. Each view below then gets null text or a null image
     * path.
     */
    private var bought: Bought? = null
    override fun hasActionBar(): Boolean {
        return showsToolbar
    }

    /**
     * Read by hasActionBar. It is never changed here, so the action bar is requested.
     */
    private var showsToolbar = true

    override fun getBinder(): ActionBarProvider {
        return ActionBarMainTitleBack(this)
    }

    companion object {
        /**
         * Stores the course under "key.data", the key onCreate reads, so the data survives
         * fragment recreation.
         */
        fun newInstance(data: Bought): CourseDetailFragment {
            val fragment = CourseDetailFragment()
            val bundle = Bundle()
            bundle.putParcelable("key.data", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so the views below see the parsed course.
        bought = arguments?.getParcelable("key.data")
    }

    override fun getStatus(): String {
        return getString(R.string.course_detail)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val buyCoint = requireView().findViewById<UPSButton>(ViewIds.btnBuyCoint)
        // The coin purchase option is hidden each time the view is built.
        buyCoint.visibility = View.GONE
        val buyMoney = requireView().findViewById<UPSButton>(ViewIds.btnBuyMoney)
        // When cost is present it is formatted with formatLong. Otherwise null is passed as the
        // buy_course format argument.
        val cost = if (bought?.cost != null) {
            bought?.cost!!.formatLong()
        } else {
            null
        }
        // With no attached context, the button text becomes null.
        buyMoney.text = context?.getString(R.string.buy_course, cost)

        val imv = requireView().findViewById<ImageView>(ViewIds.imvContentBook)
        imv.loadImage(bought?.imagePath)


        val txtTitle = requireView().findViewById<UPSTextView>(ViewIds.txtTitleBook)
        txtTitle.text = bought?.packageName
        val txtContentBook = requireView().findViewById<UPSTextView>(ViewIds.txtContentBook)
        txtContentBook.text = bought?.packageDescription

        val txtLevel = requireView().findViewById<UPSTextView>(ViewIds.txtLevel)
        txtLevel.text = bought?.packageType
        val txtUpdate = requireView().findViewById<UPSTextView>(ViewIds.txtUpdate)
        txtUpdate.text = bought?.createTime

        // Opens the registration page in the browser
        buyMoney.setOnClickListener {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse("http://courses.example/dang-ky.html")
            startActivity(i)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.detail_courses_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

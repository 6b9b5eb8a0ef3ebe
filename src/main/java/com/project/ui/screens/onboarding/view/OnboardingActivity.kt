/*
 * Hosts the four-page onboarding ViewPager with a page indicator and Next and Skip buttons.
 * onPageSelected keeps currentPosition in step with the pager, and onClick reads it. Next advances
 * one page until the last page. On the last page Next, like Skip at any time, opens AuthenActivity
 * and writes the onboarding flag in AppPreferences.
 */
package com.project.ui.screens.onboarding.view

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.base.util.openActivity
import com.project.ui.audio.AudioPlayer
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.preferences.AppPreferences
import com.project.ui.screens.authen.AuthenActivity
import com.project.ui.screens.onboarding.OnboardingPagerAdapter
import com.rd.PageIndicatorView
import com.wes.ups.R

class OnboardingActivity : AppCompatActivity(), ViewPager.OnPageChangeListener, View.OnClickListener {

    private var currentPosition : Int = 0
    private val audioPlayer = AudioPlayer.factory.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        val adapter = OnboardingPagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.vpOnboard).adapter = adapter

        findViewById<PageIndicatorView>(R.id.indicator).setRadius(2)
        findViewById<PageIndicatorView>(R.id.indicator).setPadding(4)

        // This listener is what updates currentPosition; without it, Next would never see the last
        // page and would keep trying to advance.
        findViewById<ViewPager>(R.id.vpOnboard).addOnPageChangeListener(this)

        findViewById<UPSTextView>(R.id.tvNext).setOnClickListener(this)
        findViewById<UPSTextView>(R.id.tvSkip).setOnClickListener(this)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        currentPosition = position
        findViewById<PageIndicatorView>(R.id.indicator).setSelection(position)
        // Index 3 is the last of OnboardingPagerAdapter's four pages, so the button shows the
        // start text only there.
        if (position == 3) {
            findViewById<UPSTextView>(R.id.tvNext).setText(R.string.start_button_text)
        } else {
            findViewById<UPSTextView>(R.id.tvNext).setText(R.string.next_button_text)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onClick(view: View?) {
        when (view) {
            // The clicked view is matched by equality against the same two views found by id in
            // onCreate.
            findViewById<UPSTextView>(R.id.tvNext) -> when (currentPosition) {
                3 -> finishOnboarding()
                else -> goToNextPage()
            }
            findViewById<UPSTextView>(R.id.tvSkip) -> finishOnboarding()
        }
    }

    /**
     * Reached from Skip on any page and from Next on the last page.
     */
    private fun finishOnboarding() {
        openAuthenActivity()
        markOnboardingSeen()
    }

    private fun goToNextPage() {
        // Only called while currentPosition is below 3, so for example page 1 moves to page 2 and
        // the index stays within the four pages.
        findViewById<ViewPager>(R.id.vpOnboard)
                .setCurrentItem(findViewById<ViewPager>(R.id.vpOnboard).currentItem + 1)
    }

    private fun markOnboardingSeen() = AppPreferences.getInstance().setShowOnboarding(true)

    private fun openAuthenActivity() = openActivity(AuthenActivity::class, this, true)
}

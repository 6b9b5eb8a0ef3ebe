/*
 * Builds a settings screen where three switches save flags to AppPreferences, one row opens
 * LanguageFragment, and a text view opens the app's store page. onCreate gets a
 * BackgroundAudioViewModel scoped to the host activity. onViewCreated first loads each switch's
 * state from preferences and only then attaches the listeners, so loading the initial values
 * writes nothing back. The background music switch also sends a value to the view model, while the
 * sound and notification switches only save their flag.
 */
package com.project.ui.screens.settings

import android.arch.lifecycle.ViewModelProviders
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import android.widget.Switch
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.StyleAnimation
import com.base.util.replaceFragmentInFragment
import com.base.view.ActionBarProvider
import com.project.ui.actionbar.ActionBarMainTitleBack
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.preferences.AppPreferences
import com.project.ui.screens.settings.language.LanguageFragment
import com.project.viewmodel.BackgroundAudioViewModel
import com.project.viewmodel.ViewModelFactory
import com.wes.ups.R

class SettingsFragment : BaseFragment(), View.OnClickListener {

    /**
     * Returned by hasActionBar and never reassigned in this class, so the action bar is always
     * shown.
     */
    private var showBackButton = true
    /**
     * Stays null if the fragment has no activity during onCreate; the music switch then only saves
     * the preference.
     */
    private var viewModel: BackgroundAudioViewModel? = null

    override fun hasActionBar(): Boolean {
        return showBackButton
    }

    override fun getStatus(): String {
        return getString(R.string.setting)
    }

    override fun getBinder(): ActionBarProvider? {
        return ActionBarMainTitleBack(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asking ViewModelProviders with the activity rather than the fragment means any other
        // caller in the same activity that asks the same way gets this same instance.
        viewModel =
            this.activity?.let {
                ViewModelProviders.of(it, ViewModelFactory()).get(BackgroundAudioViewModel::class.java)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RelativeLayout>(ViewIds.rltGeneralSetting).setOnClickListener(this)
        val swtBackgroundMusic = requireView().findViewById<Switch>(ViewIds.swtBackgroundMusic)
        // Switch states are set here, before any listener is attached below, so restoring them
        // does not fire a preference write or a view model update.
        swtBackgroundMusic.isChecked = AppPreferences.getInstance().isPlayBackgroundMusic
        val swtSound = requireView().findViewById<Switch>(ViewIds.swtSound)
        swtSound.isChecked = AppPreferences.getInstance().isPlaySound
        val swtNotification = requireView().findViewById<Switch>(ViewIds.swtNotification)
        swtNotification.isChecked = AppPreferences.getInstance().isShowNotification

        requireView().findViewById<Switch>(ViewIds.swtBackgroundMusic)
            .setOnCheckedChangeListener { _, isChecked ->
                AppPreferences.getInstance().setPlayBackgroundMusic(isChecked)
                // Sends 11 when the switch is turned on and -1 when it is turned off, once on
                // every toggle.
                viewModel?.setProgress(if (isChecked) 11 else -1)
            }

        requireView().findViewById<Switch>(ViewIds.swtSound)
            .setOnCheckedChangeListener(SoundSwitchListener())

        requireView().findViewById<Switch>(ViewIds.swtNotification)
            .setOnCheckedChangeListener(NotificationSwitchListener())
        // Tries the store app through a market: URI first and falls back to the web page when no
        // app can handle it.
        requireView().findViewById<UPSTextView>(ViewIds.tvRateApp).setOnClickListener {
            val uri: Uri =
                Uri.parse("market://details?id=com.example.app")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // NO_HISTORY keeps the store screen out of the activity history, and MULTIPLE_TASK
            // with NEW_DOCUMENT opens it in its own task. Below API 21 the deprecated
            // CLEAR_WHEN_TASK_RESET takes the place of NEW_DOCUMENT.
            goToMarket.addFlags(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                } else {
                    @Suppress("DEPRECATION")
                    Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
                }
            )
            // startActivity throws ActivityNotFoundException when nothing installed handles
            // market: URIs. The http address is then opened by whatever app handles web links.
            try {
                startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                val url = "http://play.google.com/store/apps/details?id=com.example.app"
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(url)
                    )
                )
            }
        }
    }

    /**
     * Only saves the flag, with no view model call.
     */
    private class NotificationSwitchListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            AppPreferences.getInstance().setShowNotification(isChecked)
        }
    }

    /**
     * Only saves the sound flag; nothing else reacts here.
     */
    private class SoundSwitchListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            AppPreferences.getInstance().setPlaySound(isChecked)
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            // The clicked view is matched against the row looked up by id, and clicks from any
            // other view are ignored.
            requireView().findViewById<RelativeLayout>(ViewIds.rltGeneralSetting) -> {
                replaceFragmentInFragment(LanguageFragment(), animation = StyleAnimation.SLIDE_FROM_RIGHT)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Lets the user choose between Vietnamese and English using two CheckedTextViews. The choice is
 * saved to AppPreferences.isVietnamese, and exactly one row is left checked. After view creation
 * and after each tap, the check marks are redrawn from the stored preference rather than from the
 * local field, so the screen shows whatever AppPreferences returns.
 */
package com.project.ui.screens.settings.language

import android.os.Bundle
import android.view.View
import android.widget.CheckedTextView
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.view.ActionBarProvider
import com.project.ui.actionbar.ActionBarMainTitleBack
import com.project.ui.preferences.AppPreferences
import com.wes.ups.R

class LanguageFragment : BaseFragment() {

    /**
     * Never reassigned here, so hasActionBar always returns true.
     */
    private var showBackButton = true
    /**
     * Read once when the fragment is constructed, and then set locally on each tap.
     */
    private var vietnameseSelected = AppPreferences.getInstance().isVietnamese

    override fun hasActionBar(): Boolean {
        return showBackButton
    }

    override fun getStatus(): String {
        return getString(R.string.language)
    }

    override fun getBinder(): ActionBarProvider? {
        return ActionBarMainTitleBack(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The initial check marks come from preferences, not from vietnameseSelected, so a value
        // saved after this fragment was built still shows correctly.
        updateCheckedViews(AppPreferences.getInstance().isVietnamese)
        // A tap on either row selects that row. For
        // example, tapping ctEng while English is checked keeps English.
        requireView().findViewById<CheckedTextView>(ViewIds.ctVietNamese).setOnClickListener {
            vietnameseSelected = true
            // The preference is written and then read back, which keeps the check marks tied to
            // the stored value instead of the field.
            AppPreferences.getInstance().setIsVietnamese(vietnameseSelected)
            updateCheckedViews(AppPreferences.getInstance().isVietnamese)
        }
        requireView().findViewById<CheckedTextView>(ViewIds.ctEng).setOnClickListener {
            vietnameseSelected = false
            AppPreferences.getInstance().setIsVietnamese(vietnameseSelected)
            updateCheckedViews(AppPreferences.getInstance().isVietnamese)
        }

    }

    /**
     * The parameter shadows the field of the same name. Exactly one row ends up checked: false
     * checks ctEng and clears ctVietNamese.
     */
    private fun updateCheckedViews(vietnameseSelected: Boolean) {
        if (vietnameseSelected) {
            requireView().findViewById<CheckedTextView>(ViewIds.ctVietNamese).isChecked = true
            requireView().findViewById<CheckedTextView>(ViewIds.ctEng).isChecked = false
        } else {
            requireView().findViewById<CheckedTextView>(ViewIds.ctVietNamese).isChecked = false
            requireView().findViewById<CheckedTextView>(ViewIds.ctEng).isChecked = true
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_language
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

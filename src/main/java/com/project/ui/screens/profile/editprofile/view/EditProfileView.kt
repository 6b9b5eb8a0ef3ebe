package com.project.ui.screens.profile.editprofile.view

import android.net.Uri
import com.project.ui.screens.authen.region.model.Region
import com.project.ui.screens.authen.school.model.School
import com.project.ui.screens.authen.userinfosignup.model.UserProfile

/**
 * What EditProfilePresenter asks of the edit-profile screen.
 */
interface EditProfileView {
    fun showUserInfo(userInfo: UserProfile)

    /** The save button is hidden while the name or class is invalid, and shown again once valid. */
    fun onValidationFailed()
    fun onValidationSuccess()

    fun showLoading()
    fun hideLoading()

    fun onInvalidEmail()

    /** The profile was saved; the screen closes. */
    fun onUpdateSuccess()

    fun showAvatar(avatarUri: Uri)

    fun navigateToRegion(region: Region?)
    fun navigateToSchool(school: School)
}

/*
 * Declares the calls the edit-profile fragment makes on its presenter. The presenter answers
 * through the EditProfileView that attachView hands it, and detachView ends that pairing.
 */
package com.project.ui.screens.profile.editprofile.presenter

import android.app.Activity
import android.content.Intent
import com.base.api.Api
import com.project.ui.screens.authen.region.model.Region
import com.project.ui.screens.authen.school.model.School
import com.project.ui.screens.profile.editprofile.view.EditProfileView

/**
 * What EditProfileFragment asks of its presenter.
 */
interface EditProfileContract {
    fun attachView(view: EditProfileView)
    fun detachView()
    fun loadUserInfo()
    fun validateInput(userName: String, userEmail: String, userClass: String)
    /**
     * The caller passes in the Api to save through, and that Api may be null.
     */
    fun saveProfile(userName: String, userEmail: String, userClass: String, phone: String, api: Api?)
    /**
     * Receives the activity result together with the path of the photo taken, which may be null.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, mCurrentPhotoPath: String?, activity: Activity)
    fun setRegion(region: Region)
    fun selectRegion()
    fun selectSchool()
    fun setSchool(school: School)
}

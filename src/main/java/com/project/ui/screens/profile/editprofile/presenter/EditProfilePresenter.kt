/*
 * Drives the edit-profile screen. It holds a loaded profile snapshot, the chosen region and school
 * ids and an optional avatar file, and reports validation and save results to an attached view.
 * loadUserInfo must run before attachView for the view to get showUserInfo, and the select and set
 * methods only touch profile fields once it is loaded. saveProfile calls updateProfile directly,
 * or first calls uploadAvatar when onActivityResult has produced an avatar file. A successful
 * update writes the returned fields into UserPreferences.
 */
package com.project.ui.screens.profile.editprofile.presenter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Log
import com.base.api.Api
import com.base.util.MimeTypeResolver
import com.project.MyApplication
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.authen.region.model.Region
import com.project.ui.screens.authen.school.model.School
import com.project.ui.screens.authen.userinfosignup.model.UserProfile
import com.project.ui.screens.profile.editprofile.model.UpdateProfileRequest
import com.project.ui.screens.profile.editprofile.view.EditProfileView
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.regex.Pattern

class EditProfilePresenter : EditProfileContract {
    /**
     * Every call on the view uses a safe call, so callbacks that arrive after detachView do
     * nothing.
     */
    private var view: EditProfileView? = null
    /**
     * Stays null until loadUserInfo runs. Region and school edits change it, and updateProfile
     * copies its region name, school name and phone into preferences.
     */
    private var userInfo: UserProfile? = null
    private var imagePath: String? = null
    /**
     * When this is non-null, saveProfile takes the upload path instead of updating directly.
     */
    private var avatarFile: File? = null
    /**
     * Seeded from preferences, replaced by setSchool and setRegion, and sent in every
     * UpdateProfileRequest.
     */
    private var schoolId: String = UserPreferences.getInstance().schoolId
    private var regionId: String = UserPreferences.getInstance().regionId
    /**
     * Kept so selectSchool can pass the current region id.
     */
    private var region = Region(
        UserPreferences.getInstance().regionId,
        UserPreferences.getInstance().regionName
    )

    /**
     * Trailing slashes are stripped and exactly one is added, so a value ending in "/" or "//"
     * both end in a single "/".
     */
    private val baseUrl = System.getProperty("ups.image.url", "http://203.0.113.10:7777").trimEnd('/') + "/"

    override fun attachView(view: EditProfileView) {
        this.view = view
        // Nothing is shown if the profile has not been loaded yet.
        userInfo?.let { this.view?.showUserInfo(it) }
    }

    override fun detachView() {
        view = null
    }

    override fun loadUserInfo() {
        userInfo = UserPreferences.getInstance().toSignupInfo()
    }

    override fun validateInput(userName: String, userEmail: String, userClass: String) {
        // The email is not checked here; saveProfile does that.
        if (userName.isBlank() || userClass.isBlank() || !isValidClass(userClass)) {
            view?.onValidationFailed()
        } else {
            view?.onValidationSuccess()
        }
    }

    // A class name must be alphanumeric and contain at least one letter and one digit
    fun isValidClass(userClass: String): Boolean {
        // "10A" passes the first pattern and contains both a letter and a digit, so it returns
        // true. "ABC" has no digit and returns false. "10-A" fails the first pattern.
        val alphanumericPattern = Pattern.compile("^[a-zA-Z0-9]+$")
        val alphabetPattern = Pattern.compile("^[a-zA-Z]+$")
        val numericPattern = Pattern.compile("^[0-9]+$")
        return when {
            !alphanumericPattern.matcher(userClass).matches() -> false
            else -> {
                var hasLetter = false
                var hasNumber = false
                for (c in userClass) {
                    // Each character is matched on its own string, so the flags flip as soon as
                    // any letter or digit is seen.
                    if (alphabetPattern.matcher(c.toString()).matches()) hasLetter = true
                    if (numericPattern.matcher(c.toString()).matches()) hasNumber = true
                }
                hasLetter && hasNumber
            }
        }
    }

    override fun saveProfile(userName: String, userEmail: String, userClass: String, phone: String,api: Api?) {

        // An empty email is accepted as-is. Any other email must match the pattern, or
        // onInvalidEmail is called without showing loading.
        if (userEmail == "" || userEmail.matches(
                Regex(
                    "^[a-zA-Z0-9.!#\$%&'*+/=?^_`{|}~-]+@[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?(?:\\.[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?)*\$"
                )
            )
        ) {
            // The callbacks of uploadImage and updateProfile below are what call hideLoading.
            view?.showLoading()
            if (avatarFile == null) {
                updateProfile(
                    api,
                    null,
                    userName,
                    userEmail,
                    userClass,
                    phone
                )
            } else {
                uploadAvatar(
                    api,
                    userName,
                    userEmail,
                    userClass,
                    phone
                )
            }
        } else view?.onInvalidEmail()
    }

    private fun uploadAvatar(api: Api?, userName: String, userEmail: String, userClass: String, userPhone: String) {
        // Does nothing when no avatar file has been set.
        avatarFile?.let {
            val type = MimeTypeResolver.getMimeType(
                MyApplication.getInstance(),
                Uri.fromFile(it)
            )
            val requestFile = RequestBody.create(
                MediaType.parse(type ?: ""),
                it
            )
            // The multipart field is named "file".
            val uploadFile = MultipartBody.Part.createFormData(
                "file",
                avatarFile?.name, requestFile
            )
            val userId = UserPreferences.getInstance().userId
            RequestBody.create(MediaType.parse("text/plain"), userId)
        api?.uploadImage("", uploadFile, { _, _ -> view?.hideLoading() }) { requestId, upsResponse ->
            upsResponse.data?.let {
                updateProfile(api, it.fileHost + it.filePath, userName, userEmail, userClass, userPhone)
            } ?: view?.hideLoading()
        }
        }
    }

    /**
     * filePath is null when no avatar was uploaded.
     */
    private fun updateProfile(api: Api?, filePath: String?, userName: String, userEmail: String, userClass: String, userPhone: String) {
        val newProfile = UpdateProfileRequest(
            userName,
            userEmail,
            filePath,
            regionId,
            schoolId,
            userClass,
            userPhone
        )
        api
            ?.updateProfile("", newProfile, { requestId, error ->
            error.printStackTrace()
            Log.e("update", Unit.toString())
            view?.hideLoading()
        }) { requestId, userProfile ->
            view?.hideLoading()
            // Only code 0 counts as success; any other code just hides loading with no further
            // view callback.
            if (userProfile.code == 0) {
                userProfile.data?.let {
                    // An absolute path is stored as-is. A relative path such as "img/a.jpg"
                    // becomes baseUrl + "img/a.jpg".
                    if (it.avatarPath.contains("http")) UserPreferences.getInstance()
                        .avatarUrl = it.avatarPath else
                        UserPreferences.getInstance().avatarUrl = baseUrl + it.avatarPath
                    UserPreferences.getInstance().studentClass = it.userClass
                    UserPreferences.getInstance().mail = it.email
                    UserPreferences.getInstance().schoolLevel = it.schoolLevel
                    UserPreferences.getInstance().schoolId = it.schoolGrades
                    UserPreferences.getInstance().level = it.level
                    // The name comes from the input and the region id from this presenter, not
                    // from the response.
                    UserPreferences.getInstance().userName = userName
                    UserPreferences.getInstance().regionId = regionId
                    UserPreferences.getInstance().regionName = userInfo?.regionName ?: ""
                    UserPreferences.getInstance().schoolName = userInfo?.schoolName ?: ""
                    // The phone is read from the loaded profile, not from the phone argument.
                    UserPreferences.getInstance().phone = userInfo?.phone ?: ""
                }
                view?.onUpdateSuccess()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, mCurrentPhotoPath: String?, activity: Activity) {
        when {
            // The Uri is read through the ContentResolver and copied into a local file by
            // saveStreamToFile, which sets avatarFile.
            requestCode == 1506 && resultCode == Activity.RESULT_OK -> {
                if (data != null) {
                    data.data?.let {
                        val inputStream =
                            MyApplication.getInstance().contentResolver.openInputStream(it)
                        imagePath = it.path
                        view?.showAvatar(it)
                        inputStream.use { stream -> saveStreamToFile(stream) }
                    }
                }
            }
            requestCode == 1507 && resultCode == Activity.RESULT_OK -> {
                // This branch uses the file at mCurrentPhotoPath directly, and sets avatarFile
                // only if that file exists.
                val imgFile = File(mCurrentPhotoPath)
                if (imgFile.exists()) {
                    val uri = Uri.fromFile(imgFile)
                    view?.showAvatar(uri)

                    avatarFile = imgFile
                }
            }
        }
    }

    @Throws(IOException::class)
    fun saveStreamToFile(inputStr: InputStream) {
        var fOut: OutputStream? = null
        try {
            val yourFile =
                File(Environment.getExternalStorageDirectory(), "avatar.jpg")
            try {
                fOut = FileOutputStream(yourFile)
            } catch (e: Exception) {
                return
            }
            val buffer = ByteArray(1024)
            var len = 0
            // Each pass writes the chunk read on the previous pass. The first pass writes 0 bytes.
            // For a 1500-byte stream, the reads return 1024, then 476, then -1, so both chunks are
            // written before the loop stops.
            do {
                fOut?.write(buffer, 0, len)
                len = inputStr.read(buffer)
            } while (len != -1)
            avatarFile = yourFile
        } finally {
            fOut?.close()
        }
    }

    override fun setRegion(region: Region) {
        // The region is recorded both in the profile snapshot and in the ids sent on save.
        userInfo?.regionName = region.regionName
        this.regionId = region.regionId
        this.region = region
    }

    // Navigate to select region
    override fun selectRegion() {
        userInfo?.let {
            // Passes an empty id with the current region name.
            view?.navigateToRegion(Region("", it.regionName))
        }
    }

    // Navigate to select school
    override fun selectSchool() {
        userInfo?.let {
            // The school id comes from preferences rather than from this.schoolId, and the school
            // name comes from the loaded profile.
            view?.navigateToSchool(
                School(
                    region.regionId,
                    UserPreferences.getInstance().schoolId,
                    it.schoolName
                )
            )
        }
    }

    override fun setSchool(school: School) {
        // Updates the name shown and saved, and the id sent in the next update.
        userInfo?.schoolName = school.schoolName
        this.schoolId = school.schoolId
    }
}

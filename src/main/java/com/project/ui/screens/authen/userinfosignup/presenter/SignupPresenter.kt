/*
 * Drives the sign-up form. It enables the register button from the field contents and checks the
 * phone and password on submit. It can upload a chosen avatar first, then sends the user-info
 * registration and stores the returned profile in UserPreferences. The view is attached by
 * handleMessage and cleared by reset, and each view call is null-safe, so callbacks that arrive
 * after reset do nothing. avatarFile is shared state: onActivityResult or writeAvatarFile sets it,
 * and submitSignup reads it to choose between uploading first or registering with an empty avatar
 * path.
 */
package com.project.ui.screens.authen.userinfosignup.presenter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Log
import com.base.api.Api
import com.base.util.MimeTypeResolver
import com.project.MyApplication
import com.project.ui.Handler2
import com.project.api.UPSResponse
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.authen.userinfosignup.view.UserInfoSignUpView
import com.project.ui.screens.authen.userinfosignup.model.UploadAvatarResponse
import com.project.ui.screens.authen.userinfosignup.model.UserInfoRequest
import com.project.ui.screens.authen.userinfosignup.model.UserInfoResponse
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SignupPresenter : Handler2<UserInfoSignUpView> {
    /**
     * Prefix for the stored avatar URL, which a system property can override. Trimming trailing
     * slashes and then appending one leaves exactly one slash before the path added in
     * registerUserInfo, so "host" and "host/" both become "host/".
     */
    private val baseUrl: String = System.getProperty("ups.image.url", "http://203.0.113.42:7777").trimEnd('/') + "/"
    private var view: UserInfoSignUpView? = null
    private var imagePath: String?=null
    private var avatarFile: File? =null
    override fun handleMessage(view: UserInfoSignUpView) {
        this.view=view
    }

    override fun reset() {
        view=null
    }
    fun validateFields(
        userName: String,
        phone: String,
        school: String,
        userPass: String,
        userConfirmPass: String
    ) {
        // The password arguments do not affect the button; only these three fields are checked,
        // and a whitespace-only value counts as blank.
        if (!userName.isNullOrBlank() &&
            !phone.isNullOrBlank() &&
            !school.isNullOrBlank()) {
            view?.showRegisterButton()
        }else{
            view?.hideRegisterButton()
        }
    }
    fun formatName(name: String): String {
        return capitalizeWords(name)
    }
    private fun normalizeSpaces(s: String): String {
        // Trims control characters and spaces at both ends, then collapses each inner whitespace
        // run to one space, so "  ann   lee " becomes "ann lee".
        return s.trim { it <= ' ' }.replace("\\s+".toRegex(), " ")
    }
    private fun capitalizeWords(s: String): String {
        // Only the first character of each word is uppercased, using the default locale, and the
        // rest is kept as is, so "ann mcDONALD" becomes "Ann McDONALD". A blank name leaves an
        // empty array after dropLastWhile, so the result is an empty string.
        val words: Array<String> = normalizeSpaces(s).split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var result = ""
        for (i in words.indices) {
            result += words[i][0].toString().uppercase(Locale.getDefault()) + words[i].substring(1)
            if (i < words.size - 1) {
                result += " "
            }
        }
        return result
    }
    private fun normalizePhone(s: String): String {
        // Prefixes 0 unless the string already starts with it: "912345678" becomes "0912345678"
        // and "0912345678" is unchanged.
        return if (s.indexOf("0") != 0) "0$s" else s
    }
    fun submitSignup(
       userName: String,
       phone: String,
       school: String,
       userPass: String,
       userConfirmPass: String,
       api: Api?
    ) {

        // An empty phone skips this check. Otherwise the phone must be 0 followed by exactly nine
        // digits, spaces, dots or dashes, ten characters in all, so "09 123-456" passes.
        if (phone != ""){
            if(!"0[0-9\\s.-]{9}".toRegex().matches(phone))
            {
                view?.showWrongPhoneError()
                return
            }
        }

        // The checks run in order and stop at the first failure: phone format, then a password of
        // at least seven characters, then a match with the confirmation.
        if(userPass.length < 7) {
            view?.showNewPasswordHint()
            return
        }
        if(userPass != userConfirmPass){
            view?.showPasswordMismatchError()
            return
        }

            // Loading is shown only after validation passes; each branch below must end with
            // hideLoading in one of its callbacks.
            view?.showLoading()

            if (avatarFile == null) {
                registerUserInfo(
                    api,
                    "",
                    userName,
                    phone,
                    userPass,
                    school
                )
            } else {
                uploadAvatar(
                    api,
                    userName,
                    phone,
                    userPass,
                    school
                )
            }

    }
    private fun uploadAvatar(
        api: Api?,
        userName: String,
        phone: String,
        newPassword: String,
        school: String
    ) {
        var typeMedia = ""
        avatarFile?.let {
            // If the MIME type cannot be resolved, it falls back to an empty string before it is
            // parsed into the body's media type.
            typeMedia = MimeTypeResolver.getMimeType(
                MyApplication.getInstance(),
                Uri.fromFile(it)
            ) ?: ""

            val rq = RequestBody.create(MediaType.parse(typeMedia), it)
            // The file is sent under the form field "file" with its local file name.
            val body = MultipartBody.Part.createFormData(
                "file",
                avatarFile?.name,
                rq
            )
            // The first lambda handles failure and only hides loading. The second builds the
            // avatar URL from fileHost plus filePath and passes it to registration, whose
            // callbacks then take over hiding loading.
            api?.uploadImage(
                "", body,
                { _, _ ->
                    view?.hideLoading()
                },
                { _, response: UPSResponse<UploadAvatarResponse> ->
                    val data = response.data
                    if (data != null) {

                        val imageUrl =
                            data.fileHost + data.filePath

                        registerUserInfo(
                            api,
                            imageUrl,
                            userName,
                            phone,
                            newPassword,
                            school
                        )
                    } else {
                        view?.hideLoading()
                    }
                })
        }

    }

    private fun registerUserInfo(
        api: Api?,
        avatarPath: String,
        userName: String,
        phone: String,
        newPassword: String,
        school: String
    ) {
        // Region and school level come from the stored preferences, not from the form, and two
        // fields are sent empty. The phone is normalized only here, so the format check in
        // submitSignup sees the raw input.
        val rs =
            UserInfoRequest(
                normalizePhone(phone),
                userName,
                "",
                newPassword,
                avatarPath,
                UserPreferences.getInstance().regionId,
                school,
                "",
                UserPreferences.getInstance().schoolLevel
            )
        api?.registerUserInfo(
            "", rs,
            { _, _ ->
                Log.d("A","A")
                view?.hideLoading()
            }, { _, response: UPSResponse<UserInfoResponse> ->
                when(response.code){
                    // Code 0 persists the returned profile if there is one, navigates, then sets
                    // finishRegister. Code 6 shows the phone-exists error, and any other code only
                    // reaches the hideLoading below.
                    0 ->{
                        val data = response.data
                        if(data !=null){
                            // Joins the base URL to the returned relative path, so "host/" and
                            // "a/b.jpg" give "host/a/b.jpg".
                            UserPreferences.getInstance().avatarUrl=baseUrl+data.avatarPath
                            UserPreferences.getInstance().studentClass=data.userClass
                            UserPreferences.getInstance().mail=data.email
                            UserPreferences.getInstance().userName=data.userName
                            UserPreferences.getInstance().token=data.token
                            UserPreferences.getInstance().level=data.level
                            UserPreferences.getInstance().schoolLevel=data.schoolLevel
                            UserPreferences.getInstance().schoolId=data.schoolId
                            UserPreferences.getInstance().userId=data.userId
                            UserPreferences.getInstance().regionId=data.regionId
                            // Phone and password come from the form arguments, not the response,
                            // and the phone is saved as typed, without the leading-zero prefix.
                            UserPreferences.getInstance().phone =phone
                            UserPreferences.getInstance().password = newPassword
                        }
                        view?.navigateToNextScreen()
                        UserPreferences.getInstance().finishRegister=true
                    }
                    6 -> {
                        view?.showPhoneExistsError()
                    }
                }
                // Runs after the when for every response code.
                view?.hideLoading()
            })
    }
    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        mCurrentPhotoPath: String?,
        activity: Activity
    ) {
        // 1506: avatar picked from the gallery
        if (requestCode == 1506 && resultCode == Activity.RESULT_OK) {
            // The picked content is copied into a local file so that avatarFile points to a real
            // file for the multipart upload.
            if (data?.data != null) {
                val inputStr = MyApplication.getInstance()
                    .contentResolver.openInputStream(data.data!!)
                imagePath = data.data!!.path
                view?.showAvatar(data.data!!)
                inputStr!!.use { writeAvatarFile(it) }
            }
        // 1507: avatar taken with the camera
        }else if (requestCode == 1507 && resultCode == Activity.RESULT_OK) {
            // The camera path uses the file at mCurrentPhotoPath directly; if that file does not
            // exist, avatarFile keeps its previous value.
            val file = File(mCurrentPhotoPath)
            if (file.exists()) {
                val imageUri = Uri.fromFile(file)
                view?.showAvatar(imageUri)
                avatarFile = file
            }
        }
    }
    @Throws(IOException::class)
    fun writeAvatarFile(inputStr: InputStream) {
        var out: OutputStream? = null
        try {
            // Every pick overwrites the same avatar.jpg in the external storage root. If it cannot
            // be opened, the method returns without touching avatarFile.
            val outFile = File(Environment.getExternalStorageDirectory(), "avatar.jpg")
            try {
                out = FileOutputStream(outFile)
            } catch (e2: Exception) {
                Log.e("Err", "writeFile avatar fail")
                return
            }
            // Copies in 1024-byte chunks until read returns -1. avatarFile is set only after the
            // full copy, so an IOException during the copy leaves it unchanged, and the finally
            // block still closes the output.
            val buf = ByteArray(1024)
            while (true) {
                val len = inputStr.read(buf)
                if (len == -1) {
                    break
                }
                out?.write(buf, 0, len)
            }
            avatarFile = outFile
        } finally {
            out?.close()
        }
    }

    }

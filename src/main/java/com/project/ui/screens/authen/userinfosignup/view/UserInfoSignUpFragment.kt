/*
 * Sign-up form screen that forwards field edits, avatar choices and the register tap to a
 * SignupPresenter, and receives results back through the UserInfoSignUpView methods. The presenter
 * is created in onCreate, given this view in onViewCreated and reset in onDestroyView. Tapping the
 * avatar opens ChooseImageDialog. A gallery or camera choice first passes through a permission
 * request, and grants are routed back by request code. Camera photos are written to a temp file
 * whose path is kept in photoPath and handed to the presenter with every activity result.
 */
package com.project.ui.screens.authen.userinfosignup.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.base.fragment.BaseFragment
import com.base.util.CircleImageLoader
import com.base.util.StyleAnimation
import com.base.util.replaceFragmentInFragment
import com.project.ui.actionbar.ActionBarDefault
import com.project.ui.audio.DialogHelper
import com.project.ui.audio.PermissionHelper
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.authen.preview.PreviewSignupFragment
import com.project.ui.screens.authen.userinfosignup.presenter.SignupPresenter
import com.wes.ups.R
import kotlinx.android.synthetic.main.fragment_user_info_signup.*
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class UserInfoSignUpFragment : BaseFragment(), TextWatcher, ChooseImageDialog.ChooserListener,
        UserInfoSignUpView {

    /**
     * Runs after each edit to the name, phone or school field, the watchers attached in
     * onViewCreated. Each time it sends all five current values, including both passwords, to the
     * presenter for validation.
     */
    override fun afterTextChanged(s: Editable?) {
        val name = edInfoName.text.toString()
        val phone = edInfoPhone.text.toString()
        val school = edtSchool.text.toString()
        val pass = edInfoPass.text.toString()
        val rePass = edInfoConfirmPass.text.toString()
        presenter.validateFields(name, phone, school, pass, rePass)
    }

    /**
     * Unused TextWatcher callbacks; only afterTextChanged does any work.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    private lateinit var presenter: SignupPresenter
    /**
     * Absolute path of the last file created for a camera photo. It stays null until the camera
     * path has run, and is passed as is to the presenter with each activity result.
     */
    private var photoPath: String? = null
    override fun getLayoutId(): Int = R.layout.fragment_user_info_signup

    override fun hasActionBar(): Boolean = enabled
    override fun getBinder() = titleBar
    /**
     * Action bar created with the fragment and returned by getBinder; onViewCreated sets its tag
     * to the sign-up title.
     */
    private val titleBar = ActionBarDefault(this)
    private val enabled = true
    fun getTitleBar() = titleBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than in onViewCreated, so one presenter serves every view this
        // fragment instance creates; the lateinit field must be set before any view callback
        // touches it.
        presenter = SignupPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the presenter this fragment as its view before any listener below can call into
        // it.
        presenter.handleMessage(this)

        titleBar.setTag(getString(R.string.complete_sigup_act_title))
        edInfoName.addTextChangedListener(this)
        edInfoPhone.addTextChangedListener(this)
        edtSchool.addTextChangedListener(this)
        // An empty URL is passed when no avatar URL is stored.
        CircleImageLoader.loadCircleCached(activityContext,
                UserPreferences.getInstance().avatarUrl ?: "", imageView = ivUserAvatar)
        ivUserAvatar.setOnClickListener {
            // The dialog calls back onGalleryChosen or onCameraChosen on this fragment.
            ChooseImageDialog()
                    .also { it.listener = this }
                    .show(childFragmentManager, "")
        }

        btnRegister.setOnClickListener {
            // Only the name is normalised by formatName; the other four fields go to the presenter
            // unchanged.
            presenter.submitSignup(
                    presenter.formatName(edInfoName.text.toString()), edInfoPhone.text.toString(), edtSchool.text.toString(), edInfoPass.text.toString(), edInfoConfirmPass.text.toString(), api)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Presenter reset tied to the view's lifetime, the counterpart of handleMessage in
        // onViewCreated.
        presenter.reset()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, whether gallery (1506) or camera (1507), goes to the presenter with
        // photoPath. For a gallery pick, photoPath may still hold an earlier camera file or be
        // null.
        presenter.onActivityResult(requestCode, resultCode, data, photoPath, activityContext)
    }

    override fun setState(state: Int) {
        super.setState(state)
    }

    override fun hideRegisterButton() {
        btnRegister.visibility = View.INVISIBLE
    }

    override fun showWrongPhoneError() {
        DialogHelper.showErrorDialog(
                childFragmentManager,
                message = getString(R.string.user_info_wrong_phone_format),
                okButtonTitle = getString(R.string.try_again),
                title = getString(R.string.login_error_dialog_title))
    }

    override fun showRegisterButton() {
        btnRegister.visibility = View.VISIBLE
    }

    override fun showPasswordMismatchError() {
        DialogHelper.showErrorDialog(
                childFragmentManager,
                message = getString(R.string.user_info_pass_not_matching),
                okButtonTitle = getString(R.string.try_again),
                title = getString(R.string.login_error_dialog_title))
    }

    override fun showNewPasswordHint() {
        // Unlike the phone-format and mismatch dialogs, this one and showPhoneExistsError use
        // fragmentManager rather than childFragmentManager.
        DialogHelper.showErrorDialog(
                fragmentManager,
                message = getString(R.string.new_password_hint),
                okButtonTitle = "OK")
    }

    override fun showAvatar(avatarUri: Uri) {
        CircleImageLoader.loadCircleUri(
                activityContext, avatarUri, imageView = ivUserAvatar)
    }

    override fun onGalleryChosen() {
        // When requestPermissionsIfNeeded returns true, the gallery opens at once; otherwise a
        // later grant is handled in handlePermissionResult.
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // 1101: storage permission request for picking a photo
        if (PermissionHelper.requestPermissionsIfNeeded(
                        this, perms, 1101)) openGallery()
    }

    private fun openGallery() {
        Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            // 1506 is the gallery request code that onActivityResult passes on.
            startActivityForResult(this, 1506)
        }
    }

    override fun onCameraChosen() {
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // 1102: camera and storage permission request for taking a photo
        if (PermissionHelper.requestPermissionsIfNeeded(
                        this, perms, 1102)) dispatchCameraIntent()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionResult(requestCode, permissions, grantResults)
    }

    private fun handlePermissionResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Walks only indices present in both arrays, so a shorter or empty grantResults never
        // indexes out of range. For 1102 with both granted, the storage entry is ignored and the
        // camera entry starts the capture; for 1101, a storage grant opens the gallery. A denied
        // entry does nothing, and a camera grant still launches the capture even if storage was
        // refused.
        for (i in 0 until if (permissions.size < grantResults.size) permissions.size else grantResults.size) {
            when (permissions[i]) {
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> when (grantResults[i]) {
                    // the camera request also asks for storage; it must not open the gallery
                    PackageManager.PERMISSION_GRANTED -> if (requestCode != 1102) openGallery()
                }
                Manifest.permission.CAMERA -> when (grantResults[i]) {
                    PackageManager.PERMISSION_GRANTED -> dispatchCameraIntent()
                }
            }
        }
    }

    /**
     * Does nothing when no app can handle image capture or the file cannot be created; otherwise
     * the camera app is told to write its output to that file's content URI.
     */
    private fun dispatchCameraIntent() {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            // Ensure that there's a camera activity to handle the intent
            takePictureIntent.resolveActivity(activityContext.packageManager)?.also {
                // Create the File where the photo should go
                val photoFile: File? = try {
                    createImageFile()
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    null
                }
                // Continue only if the File was successfully created
                photoFile?.let {
                    val photoURI: Uri = FileProvider.getUriForFile(
                            activityContext,
                            "com.example.android.fileprovider",
                            it)
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    // 1507 marks camera results for onActivityResult.
                    startActivityForResult(takePictureIntent, 1507)
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // createTempFile inserts a generated part between the "JPEG_" plus timestamp prefix and
        // ".jpg", so two photos in the same second still get distinct names, and the empty file
        // exists before capture.
        return File.createTempFile(
                "JPEG_${timeStamp}_", /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        ).apply {
            // Recorded before the camera starts, so onActivityResult can tell the presenter where
            // the photo was written.
            photoPath = absolutePath
        }
    }

    override fun navigateToNextScreen() {
        // addToBackStack is false, so Back from the preview does not return to this form.
        replaceFragmentInFragment(
                PreviewSignupFragment(),
                addToBackStack = false,
                animation = StyleAnimation.SLIDE_FROM_RIGHT)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        dismissLoadingDialogDelayed()
    }

    override fun showPhoneExistsError() {
        DialogHelper.showErrorDialog(
                fragmentManager,
                message = getString(R.string.phone_exited),
                title = getString(R.string.login_error_dialog_title))
    }

}

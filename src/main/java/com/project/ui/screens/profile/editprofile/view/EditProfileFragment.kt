/*
 * Lets the user edit their profile: name, contact field, class, region, school and avatar, while a
 * presenter does the loading, validation, saving and selection work. Every edit of the text fields
 * goes to presenter.validateInput. The presenter answers through onValidationSuccess or
 * onValidationFailed, which show or hide the toolbar's right button, and setState sends the
 * current field values to saveProfile. Avatar changes go through ChooseImageDialog, a runtime
 * permission request, then a gallery or camera activity whose result, with the stored camera file
 * path, is handed to the presenter. Region and school pickers are opened with this fragment as
 * their target, and selectRegion and selectSchool pass a chosen value on to the presenter.
 */
package com.project.ui.screens.profile.editprofile.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import com.base.view.ActionBarProvider
import com.wes.ups.R.id as ViewIds
import com.base.fragment.BaseFragment
import com.base.util.CircleImageLoader
import com.base.util.handleBackPress
import com.base.util.replaceFragmentInFragment
import com.project.ui.actionbar.ActionBarLeftButton
import com.project.ui.audio.DialogHelper
import com.project.ui.audio.PermissionHelper
import com.project.ui.customcomponent.UPSEditText
import com.project.ui.customcomponent.UPSTextView
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.authen.region.model.Region
import com.project.ui.screens.authen.region.view.RegionFragment
import com.project.ui.screens.authen.school.model.School
import com.project.ui.screens.authen.school.view.SchoolFragment
import com.project.ui.screens.authen.userinfosignup.model.UserProfile
import com.project.ui.screens.authen.userinfosignup.view.ChooseImageDialog
import com.project.ui.screens.profile.editprofile.presenter.EditProfilePresenter
import com.wes.ups.R
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern

/**
 * Serves as the presenter's view, as the text watcher for the name field, and as the listener for
 * ChooseImageDialog's gallery or camera choice.
 */
class EditProfileFragment : BaseFragment(), TextWatcher, ChooseImageDialog.ChooserListener, EditProfileView {



    /**
     * Absolute path of the file made for the latest camera capture; it stays null until
     * createImageFile runs and is passed to the presenter with every activity result.
     */
    private var currentPhotoPath: String? = null

    /**
     * Supplies the action bar through getBinder; its right button carries the save text and is
     * shown or hidden by validation.
     */
    val toolbar = ActionBarLeftButton(this)

    private lateinit var presenter: EditProfilePresenter


    override fun getBinder(): ActionBarProvider? = toolbar
    override fun hasActionBar(): Boolean  = true

    override fun getLayoutId(): Int = R.layout.fragment_edit_profile

    /**
     * The presenter lives as long as the fragment, so it is made here, while attachView and
     * detachView follow the view's lifetime in onViewCreated and onDestroyView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = EditProfilePresenter()
        presenter.loadUserInfo()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        toolbar.setTag(getString(R.string.edit_profile_actionbar_title))
        toolbar.setRightText(getString(R.string.save))
        // The name field uses this fragment's own TextWatcher methods; the class field below gets
        // its own watcher because it also checks the class format.
        view.findViewById<UPSEditText>(ViewIds.edInfoName).addTextChangedListener(this)
        view.findViewById<UPSEditText>(ViewIds.edtSchool).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A bad class only puts an error on the field; validateInput still runs, so the
                // presenter decides whether saving is allowed.
                if(!isValidUserClass(s.toString()))
                    view.findViewById<UPSEditText>(ViewIds.edtSchool).error = "Nhập đúng tên lớp"
                presenter.validateInput(view.findViewById<UPSEditText>(ViewIds.edInfoName).text.toString(),
                    view.findViewById<UPSEditText>(ViewIds.edInfoPhone).text.toString(),
                    view.findViewById<UPSEditText>(ViewIds.edtSchool).text.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

        })
        // AllCaps upper-cases typed letters, so 10a1 becomes 10A1; isValidUserClass accepts either
        // case anyway.
        view.findViewById<UPSEditText>(ViewIds.edtSchool).filters = arrayOf<InputFilter>(InputFilter.AllCaps())
        // Falls back to an empty URL when no avatar URL is stored.
        CircleImageLoader.loadCircle(activityContext,
            UserPreferences.getInstance().avatarUrl?:"", imageView = view.findViewById<CircleImageView>(ViewIds.ivUserAvatar))
        view.findViewById<CircleImageView>(ViewIds.ivUserAvatar).setOnClickListener {
            val dialog = ChooseImageDialog()
            dialog.listener = this
            dialog.show(childFragmentManager, "")
        }
        view.findViewById<UPSTextView>(ViewIds.tvChangeRegion).setOnClickListener {
            presenter.selectRegion()
        }
        view.findViewById<UPSTextView>(ViewIds.tvChangeSchool).setOnClickListener {
            presenter.selectSchool()
        }
        // The phone row's change button is wired but swallows every tap.
        view.findViewById<UPSTextView>(ViewIds.tvChangePhone).setOnClickListener(NoOpClickListener)
        // Validates the initial field contents once, so the right button starts in the correct
        // state before any typing.
        presenter.validateInput(view.findViewById<UPSEditText>(ViewIds.edInfoName).text.toString(),
            view.findViewById<UPSEditText>(ViewIds.edInfoPhone).text.toString(), view.findViewById<UPSEditText>(ViewIds.edtSchool).text.toString())
    }


    /**
     * Needs the view to exist, since each lookup uses view!!. The edInfoPhone field is filled with
     * the profile's email. The region and school buttons show the text_add string when the name is
     * empty and the change string otherwise.
     */
    override fun showUserInfo(userInfo: UserProfile) {
        view!!.findViewById<UPSEditText>(ViewIds.edInfoName).setText(userInfo.userName)
        view!!.findViewById<UPSEditText>(ViewIds.edtSchool).setText(userInfo.userClass)
        view!!.findViewById<UPSTextView>(ViewIds.tvPhone).text = userInfo.phone
        view!!.findViewById<UPSTextView>(ViewIds.tvRegion).text = userInfo.regionName
        if (userInfo.regionName == "") {
            view!!.findViewById<UPSTextView>(ViewIds.tvChangeRegion).text = getString(R.string.text_add)
        }
        else {
            view!!.findViewById<UPSTextView>(ViewIds.tvChangeRegion).text = getString(R.string.change)
        }
        if (userInfo.schoolName == "") {
            view!!.findViewById<UPSTextView>(ViewIds.tvChangeSchool).text = getString(R.string.text_add)
        }
        else {
            view!!.findViewById<UPSTextView>(ViewIds.tvChangeSchool).text = getString(R.string.change)
        }
        view!!.findViewById<UPSTextView>(ViewIds.tvSchool).text = userInfo.schoolName
        view!!.findViewById<UPSEditText>(ViewIds.edInfoPhone).setText(userInfo.email)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated.
        presenter.detachView()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Gallery results arrive with code 1506 and camera results with 1507. The camera writes
        // into the file given as EXTRA_OUTPUT, so currentPhotoPath is passed along for the
        // presenter to find it.
        presenter.onActivityResult(requestCode,resultCode,data,currentPhotoPath,activityContext)
    }

    /**
     * Only button 0 saves. It sends the name, the edInfoPhone text, the class, the phone kept in
     * UserPreferences and api.
     */
    override fun setState(button: Int) {
        super.setState(button)
        if (button == 0) {
            presenter.saveProfile(view!!.findViewById<UPSEditText>(ViewIds.edInfoName).text.toString(),
                view!!.findViewById<UPSEditText>(ViewIds.edInfoPhone).text.toString(),view!!.findViewById<UPSEditText>(ViewIds.edtSchool).text.toString(),
                UserPreferences.getInstance().phone,api)
        }
    }

    /**
     * Fires for the name field and revalidates all three fields together, since the right button
     * depends on all of them.
     */
    override fun afterTextChanged(s: Editable?) {
        presenter.validateInput(view!!.findViewById<UPSEditText>(ViewIds.edInfoName).text.toString(),
            view!!.findViewById<UPSEditText>(ViewIds.edInfoPhone).text.toString(),
            view!!.findViewById<UPSEditText>(ViewIds.edtSchool).text.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Hiding the right button keeps an invalid form from being saved.
     */
    override fun onValidationFailed() {
        toolbar.hideRightButton()

    }

    override fun onValidationSuccess() {
        toolbar.showRightButton()

    }

    /**
     * Shows an error dialog with the login error title and a try-again button; the typed values
     * stay as they are.
     */
    override fun onInvalidEmail() {
        val message = getString(R.string.user_info_wrong_email_format)
        val buttonText = getString(R.string.try_again)
        val title =  getString(R.string.login_error_dialog_title)
        DialogHelper.showErrorDialog(childFragmentManager, message, buttonText, title)
    }

    override fun showAvatar(avatarUri: Uri) {
        CircleImageLoader.loadCircleUri(activityContext, avatarUri, imageView = view!!.findViewById<CircleImageView>(ViewIds.ivUserAvatar))
    }

    /**
     * When requestPermissionsIfNeeded returns true the gallery opens at once; otherwise opening
     * waits for onRequestPermissionsResult.
     */
    override fun onGalleryChosen() {
        if(PermissionHelper.requestPermissionsIfNeeded(this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1101)) {
            openGallery()
        }
    }

    private fun openGallery() {
        val openGalleryIntent = Intent(Intent.ACTION_GET_CONTENT)
        openGalleryIntent.type = "image/*"
        startActivityForResult(openGalleryIntent, 1506)
    }

    /**
     * Unlike the gallery, the camera needs both the camera and storage permissions before it
     * opens.
     */
    override fun onCameraChosen() {
        if(PermissionHelper.requestPermissionsIfNeeded(this,
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1102)) {
            openCamera()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionResults(permissions, grantResults)
    }

    /**
     * The request code is not consulted; the requested permissions tell the two requests apart.
     * Only indexes present in both arrays are read. For example, permissions [CAMERA,
     * WRITE_EXTERNAL_STORAGE] with results [GRANTED, DENIED] give granted = [CAMERA], so the
     * camera does not open. Empty arrays, as after a cancelled request, open nothing.
     */
    private fun handlePermissionResults(permissions: Array<out String>, grantResults: IntArray) {
        val permissionCount = if (permissions.size < grantResults.size) {
            permissions.size
        } else {
            grantResults.size
        }
        val granted = (0 until permissionCount).filter { grantResults[it] == PackageManager.PERMISSION_GRANTED }.map { permissions[it] }
        // The camera request asks for the camera and storage and opens once both are granted; the
        // gallery request asks for storage only.
        if (Manifest.permission.CAMERA in permissions) {
            if (granted.containsAll(listOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))) openCamera()
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE in granted) {
            openGallery()
        }
    }

    /**
     * Does nothing when no app handles image capture or the file can't be made; a caught
     * IOException leaves photoFile null.
     */
    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(activityContext.packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File
            }


            // Continue only if the File was successfully created
            if (photoFile != null) {
                // FileProvider turns the file into a content URI that the camera app can write to.
                // getUriForFile throws if no provider with this authority is declared for the app.
                val photoURI = FileProvider.getUriForFile(activityContext,
                    "com.example.android.fileprovider",
                    photoFile)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, 1507)
            }
        }
    }

    /**
     * Makes an empty .jpg in the public Pictures directory, named JPEG_ plus a yyyyMMdd_HHmmss
     * timestamp; createTempFile adds a unique part, so two captures in the same second don't
     * collide.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(
            "JPEG_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        )

        // Remember the path so onActivityResult can hand it to the presenter
        currentPhotoPath = image.absolutePath
        return image
    }

    override fun onUpdateSuccess() {
        // After a successful save the screen closes as if Back were pressed.
        handleBackPress()
    }




    /**
     * Hands a region chosen in the picker to the presenter.
     */
    fun selectRegion(region: Region) {
        presenter.setRegion(region)
    }

    override fun navigateToRegion(region: Region?) {
        // The region must be non-null here, or the !! throws. The picker gets this fragment as its
        // target with request code 0 and replaces the current content.
        val regionPickerFragment: RegionFragment = RegionFragment.newInstance(region!!,
            true)
        regionPickerFragment.setTargetFragment(this, 0)
        replaceFragmentInFragment(regionPickerFragment)
    }

    override fun navigateToSchool(school: School) {
        val schoolPickerFragment: SchoolFragment = SchoolFragment.newInstance(school,
            true)
        schoolPickerFragment.setTargetFragment(this, 0)
        replaceFragmentInFragment(schoolPickerFragment)
    }

    /**
     * Hands a school chosen in the picker to the presenter.
     */
    fun selectSchool(school: School) {
        presenter.setSchool(school)
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun hideLoading() {
        // Dismisses after a delay rather than at once.
        dismissLoadingDialogDelayed()
    }

    /**
     * Accepts only strings of ASCII letters and digits that hold at least one of each. For
     * example, 10A1 passes; 10 fails for lacking a letter, ABC for lacking a digit; 10-A fails the
     * first pattern; the empty string fails because + needs one character.
     */
    fun isValidUserClass(userClass: String):Boolean {
        val pattern = Pattern.compile("^[a-zA-Z0-9]+$")
        val patternS = Pattern.compile("^[a-zA-Z]+$")
        val patternN = Pattern.compile("^[0-9]+$")

        if(pattern.matcher(userClass).matches()){
            // the class name needs at least one digit and at least one letter
            var allCharNumber = false
            var allCharString = false
            for (i in userClass.indices){
                val letter = userClass[i]

                // Each character is tested on its own against the digit and letter patterns.
                val matcherN = patternN.matcher(letter.toString())
                val matcherS = patternS.matcher(letter.toString())

                if(matcherN.matches()){
                    allCharNumber = true
                }
                if(matcherS.matches()){
                    allCharString = true
                }
            }
            return allCharNumber and allCharString
        }
        else{
            return false
        }
    }

}

package com.project

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.project.chat.service.ChatService
import com.project.text.md5
import com.project.ui.activities.SplashActivity
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.customview.CourseExpiresDialog
import stubserver.StubServer
import stubserver.home
import com.project.ui.preferences.AppPreferences
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.authen.preview.PreviewSignupFragment
import com.project.ui.screens.authen.userinfosignup.view.ChooseImageDialog
import com.project.ui.screens.authen.login.model.LoginResponse
import com.wes.ups.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/** Runs the program's start in the host: SplashActivity, then each activity the app opens. */
object AppStart {

    /** Makes the account on the stand-in server and stores its login as a login screen would. */
    fun storeLogin(phone: String, password: String) {
        val account = BackendTest.server.account(phone)
                ?: BackendTest.server.addAccount(phone, "Learner $phone", password.md5())
        UserPreferences.getInstance().apply {
            this.phone = phone
            this.password = password
            saveLoginResponse(LoginResponse(account.userId, account.userName, account.email,
                    account.avatarPath, account.regionId, account.schoolId, account.userClass,
                    account.schoolLevel, account.level, account.currentGrade, ""))
        }
    }

    /** [phone]'s account on the stand-in server (made if missing), of [grade] when given, paid or on the trial, its login stored. */
    fun learner(phone: String, grade: Int? = null, paid: Boolean = true): StubServer.Account {
        val server = BackendTest.server
        val account = server.account(phone) ?: server.addAccount(phone, "Learner $phone", "secret".md5())
        grade?.let { account.currentGrade = it }
        if (paid) server.home.paidUsers += account.userId
        storeLogin(phone, "secret")
        return account
    }

    /** Starts the app with the stored login to Home; on the trial the learner closes the expiry dialog Home shows first. */
    fun home(paid: Boolean = true): HomeActivity {
        val activity = launch() as HomeActivity
        if (!paid) {
            BackendTest.await { Screens.shown<CourseExpiresDialog>(activity) != null }
            Screens.shown<CourseExpiresDialog>(activity)!!.view!!.findViewById<View>(R.id.btnClose).performClick()
        }
        BackendTest.idle()
        return activity
    }

    /**
     * Signs a new account up from the login screen as a user does, with [avatar] picked from the
     * gallery when given; returns the activity on the preview screen.
     */
    fun signUpToPreview(name: String, phone: String, password: String, avatar: File? = null): FragmentActivity {
        AppPreferences.getInstance().setShowOnboarding(true)
        val activity = launch() as FragmentActivity
        activity.findViewById<View>(R.id.btnCreateNewAccount).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        if (avatar != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            activity.findViewById<View>(R.id.ivUserAvatar).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Screens.fragments(activity).first { it is ChooseImageDialog }.view!!.findViewById<View>(R.id.btnChooseImage).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            val gallery = shadowOf(activity).nextStartedActivityForResult
            check(shadowOf(activity).nextStartedActivity.action == Intent.ACTION_GET_CONTENT)
            shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(avatar)))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        activity.findViewById<EditText>(R.id.edInfoName).setText(name)
        activity.findViewById<EditText>(R.id.edInfoPhone).setText(phone)
        activity.findViewById<EditText>(R.id.edtSchool).setText("THCS Ba Dinh")
        activity.findViewById<EditText>(R.id.edInfoPass).setText(password)
        activity.findViewById<EditText>(R.id.edInfoConfirmPass).setText(password)
        activity.findViewById<View>(R.id.btnRegister).performClick()
        BackendTest.await { activity.supportFragmentManager.findFragmentById(R.id.fragmentHolder) is PreviewSignupFragment }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return activity
    }

    /**
     * Starts SplashActivity and follows the activities the app opens until it settles (two seconds
     * of the app's time with no new activity). The last activity is returned; an intent that names
     * no activity of the app (the store page) ends the walk and is returned in [leftFor].
     */
    fun launch(): Activity {
        bindServices()
        var controller: ActivityController<out Activity> = Robolectric.buildActivity(SplashActivity::class.java).setup()
        leftFor = null
        while (true) {
            val activity = controller.get()
            onScreen = controller
            val next = settle(activity) ?: return activity
            val component = next.component
            if (component == null) {
                leftFor = next
                return activity
            }
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<Activity>
            // As on a phone: the activity left pauses, the next one comes up, then the one left
            // stops, and goes when it has finished.
            controller.pause()
            val nextController = Robolectric.buildActivity(type, next).setup()
            controller.stop()
            if (activity.isFinishing) controller.destroy()
            controller = nextController
        }
    }

    private var onScreen: ActivityController<out Activity>? = null

    /** The user leaves the app (the home button): the activity the start settled on pauses and stops. */
    fun leave() {
        onScreen?.pause()?.stop()
    }

    /** The host hands bindService the binder of a created ChatService, as Android would. */
    private fun bindServices() {
        val application = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(ChatService::class.java).create().get()
        val component = ComponentName(application, ChatService::class.java)
        shadowOf(application).setComponentNameAndServiceForBindService(component, service.onBind(Intent()))
    }

    var leftFor: Intent? = null
        private set

    /**
     * Runs the app until [activity] opens another or settles. The splash screen always opens the
     * next one, once the stored login is answered; any other has settled after two seconds of the
     * app's time without.
     */
    private fun settle(activity: Activity): Intent? {
        if (activity is SplashActivity) {
            BackendTest.awaitIdling { shadowOf(activity).peekNextStartedActivity() != null }
            return shadowOf(activity).nextStartedActivity
        }
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shadowOf(activity).nextStartedActivity?.let { return it }
        }
        return null
    }

    /** The screen as a user sees it: activity, the fragment in its holder, the texts shown. */
    fun describe(activity: Activity): String {
        val fragment = (activity as? FragmentActivity)?.supportFragmentManager
                ?.findFragmentById(R.id.fragmentHolder)
        val texts = mutableListOf<String>()
        collectTexts(activity.window.decorView, texts)
        return "activity: ${activity.javaClass.name}\n" +
                "fragment: ${fragment?.javaClass?.name ?: "-"}\n" +
                "texts: ${texts.joinToString(" | ")}"
    }

    fun visibleTexts(activity: Activity): List<String> =
            mutableListOf<String>().also { collectTexts(activity.window.decorView, it) }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { collectTexts(view.getChildAt(it), texts) }
    }

    /** Saves a picture of the activity's window as a PNG file. */
    fun picture(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

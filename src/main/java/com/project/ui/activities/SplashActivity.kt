/*
 * Launch screen that waits 300 ms and then picks the next screen from saved state. With a session
 * login, it logs in again using the stored phone, the md5() of the stored password and a trimmed
 * version name. Code 0 leads to HomeActivity, code 43 starts a view intent, and any other result
 * falls back. Without a login, it goes straight to the fallback. The fallback opens
 * OnboardingActivity when AppPreferences.isShowOnboarding is false and MainActivity when it is
 * true.
 */
package com.project.ui.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import com.base.util.openActivity
import com.crashlytics.android.Crashlytics
import com.project.MyApplication
import com.project.api.UPSResponse
import com.project.session.AppSession
import com.project.text.md5
import com.project.ui.audio.ScreenUtils
import com.project.ui.activities.home.view.HomeActivity
import com.project.ui.preferences.AppPreferences
import com.project.ui.preferences.UserPreferences
import com.project.ui.screens.authen.login.model.LoginRequest
import com.project.ui.screens.authen.login.model.LoginResponse
import com.project.ui.screens.onboarding.view.OnboardingActivity
import io.fabric.sdk.android.Fabric

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Fabric.with(this, Crashlytics())
        // Handler() binds to the looper of the thread that creates it, here the main thread, so
        // the routing block runs on the UI thread about 300 ms later.
        Handler().postDelayed({

            val login = AppSession.getInstance().getLogin()
            if (login != null) {
                val spref = UserPreferences.getInstance()
                val packageName = this.packageName
                val versionName = this.packageManager?.getPackageInfo(packageName, 0)?.versionName
                // drop everything from the first "-" in the version name
                val lastCharacterIndex = versionName?.indexOf("-")
                // Worked cases: "1.2-debug" has its dash at index 3 and becomes "1.2". "1.2" has
                // no dash (-1) and is kept whole. A null versionName makes the index null, the
                // else branch then yields null, and "1.0" is used.
                val versionCode = when (lastCharacterIndex) {
                    -1 -> versionName
                    else -> versionName?.substring(0, (lastCharacterIndex?:1))
                }?:"1.0"
                val loginRequest = LoginRequest(spref.phone, spref.password.md5(), versionCode)
                // A transport error takes the same onboarding-or-login fallback as a rejected
                // login, so the user is never left on the splash.
                MyApplication.getInstance().api.login("", loginRequest,
                        onError = { _, _ ->
                            if (!AppPreferences.getInstance().isShowOnboarding)
                                openActivity(OnboardingActivity::class, this, true)
                            else
                                openActivity(MainActivity::class, this, true)
                        },
                        onResponse = { _, response: UPSResponse<LoginResponse> ->
                            if (response.code == 0) {
                                // A missing data payload still opens HomeActivity; only the save
                                // is skipped.
                                response.data?.let {
                                    spref.saveLoginResponse(it)
                                }
                                openActivity(HomeActivity::class, this, true)
                            } else if (response.code == 43) {
                                // open the app's store page
                                val i = Intent(Intent.ACTION_VIEW)
                                i.data = Uri.parse("https://play.google.com/store/apps/details?id=com.wes.ups")
                                // Unlike the other branches, no openActivity call is made here, so
                                // the splash stays in place behind the opened page.
                                startActivity(i)
                            } else {
                                // Every response code other than 0 and 43 takes the same fallback
                                // as the error and no-login paths.
                                if (!AppPreferences.getInstance().isShowOnboarding)
                                    openActivity(OnboardingActivity::class, this, true)
                                else
                                    openActivity(MainActivity::class, this, true)
                            }
                        })
            } else {
                if (!AppPreferences.getInstance().isShowOnboarding)
                    openActivity(OnboardingActivity::class, this, true)
                else
                    openActivity(MainActivity::class, this, true)
            }
        }, 300)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start and overwrites the stored width with the current screen width.
        AppPreferences.getInstance().setScreenWidth(ScreenUtils.getScreenWidth(this))
    }
}

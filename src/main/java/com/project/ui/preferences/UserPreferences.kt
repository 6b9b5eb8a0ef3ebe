/*
 * Keeps the signed-in user's profile, session token and a few app flags in one SharedPreferences
 * file, exposing each as a Kotlin property delegated to the private get factory. Every read goes
 * to the file and every write passes through PrefsWriter, so the object caches no values.
 * saveLoginResponse copies a login result into these properties, toLoginModel rebuilds one from
 * them, and clear wipes the file. One shared instance is held in the companion object.
 */
package com.project.ui.preferences

import android.content.SharedPreferences
import com.base.prefs.PrefsWriter
import com.base.prefs.SharedPrefsHelper
import com.google.gson.Gson
import com.project.MyApplication
import com.project.ui.screens.authen.login.model.LoginResponse
import com.project.ui.screens.authen.userinfosignup.model.UserProfile
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class UserPreferences {
    /**
     * SharePreferences file name
     */
    private val prefsFileName = "user.preference"

    /**
     * Each key names one stored entry. Changing a key string leaves the old value unreachable, so
     * the property reads its default until it is written again.
     */
    private val userNameKey = "key.user.name"
    private val userIdKey = "key.user.grades"
    private val phoneKey = "key.user.phone"
    private val schoolLevelKey = "key.user.school.level"
    private val regionIdKey = "key.user.region.grades"
    private val regionNameKey = "key.user.region.name"
    private val schoolIdKey = "key.user.school.grades"
    private val schoolNameKey = "key.user.school.name"
    private val avatarUrlKey = "key.user.avatar.urlImage"
    private val finishRegisterKey = "key.user.finish.register"
    private val classKey = "key.user.class"
    private val mailKey = "key.user.mail"
    private val levelKey = "key.user.level"
    private val tokenKey = "key.user.token"
    private val testLevelKey = "key.test.level"
    private val currentGradeKey = "key.grader.checkout"
    private val examTimeKey = "key.time.exam"
    private val positionClickKey = "key.position.click"
    private val missionStudyKey = "key.mission.study"
    private val passwordKey = "key.password"
    private val versionKey = "key.version"
    private val trailerPackageKey = "key.trailer.package"
    private val learningPackageKey = "key.learning.package"
    private val hiddenExamUpLevelKey = "key.hidden.exam.up.level"
    private val typeLearnEnglishKey = "key.type.learn.english"

    var userName: String by get(userNameKey, "")
    var userId: String by get(userIdKey, "")
    var password: String by get(passwordKey, "")
    var version: String by get(versionKey, "")
    var phone: String by get(phoneKey, "")
    var schoolLevel: Int by get(schoolLevelKey, -1)
    var missionStudy: Int by get(missionStudyKey, 15)
    var positionClick: Int by get(positionClickKey, 0)
    var examTime: Int by get(examTimeKey, -1)
    var currentGrade: Int by get(currentGradeKey, -1)
    var regionId: String by get(regionIdKey, "")
    var regionName: String by get(regionNameKey, "")
    var schoolId: String by get(schoolIdKey, "")
    var schoolName: String by get(schoolNameKey, "")
    private var storedAvatarUrl: String by get(avatarUrlKey, "")

    // Accepts null and stores it as an empty string
    var avatarUrl: String?
        get() = storedAvatarUrl
        set(value) {
            // After a null is written, the property reads back "" rather than null, so the getter
            // never actually returns null even though its type allows it.
            storedAvatarUrl = value ?: ""
        }
    var finishRegister: Boolean by get(finishRegisterKey, false)
    var studentClass: String by get(classKey, "")
    var mail: String by get(mailKey, "")
    var level: Int by get(levelKey, -1)
    var token: String by get(tokenKey, "")
    var trailerPackage: Boolean by get(trailerPackageKey, false)
    var learningPackage: Boolean by get(learningPackageKey, false)
    var hiddenExamUpLevel: Boolean by get(hiddenExamUpLevelKey, false)
    private var typeLearnEnglish: Int by get(typeLearnEnglishKey, -1)

    /**
     * prefs: Saver sharePreferences object
     */
    private var prefs: SharedPreferences = SharedPrefsHelper.openPrefs(MyApplication.getInstance(), prefsFileName)

    /**
     * Delegate that reads and writes a value of type [T] under [key].
     * An Int is read with [defaultValue] as its fallback; other types are read with a fixed
     * fallback ("", false, -1f, -1L) and [defaultValue] is only used when that read yields null.
     */
    private operator fun <T : Any> get(
        key: String,
        defaultValue: T
    ): ReadWriteProperty<Any?, T> {
        // The returned object reads prefs only inside getValue and setValue. So creating the
        // delegated properties does not touch prefs, even though prefs is assigned after them.
        return object : ReadWriteProperty<Any?, T> {
            @Suppress("UNCHECKED_CAST")
            override fun getValue(thisRef: Any?, property: KProperty<*>): T {
                // The branch is chosen from the runtime type of defaultValue. For example, if
                // missionStudy has never been written, getInt returns its default of 15. A missing
                // String entry reads "" from getString, which is not null, so the elvis fallback
                // is not reached.
                return (when (defaultValue) {
                    is String -> prefs.getString(key, "")
                    is Int -> prefs.getInt(key, defaultValue)
                    is Boolean -> prefs.getBoolean(key, false)
                    is Float -> prefs.getFloat(key, -1.0f)
                    is Long -> prefs.getLong(key, -1L)
                    else -> {
                        // Gson decodes the stored JSON into the default's class. A missing entry
                        // gives "", which Gson decodes to null, and then defaultValue is returned.
                        Gson().fromJson(prefs.getString(key, ""), defaultValue::class.java)
                    }
                } as T?) ?: defaultValue
            }

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
                PrefsWriter.putPref(prefs, key, value)
            }
        }
    }

    fun saveLoginResponse(loginResponse: LoginResponse) {
        // toLoginModel reads the user id back from here.
        userId = loginResponse.userId
        userName = loginResponse.userName
        mail = loginResponse.email
        // A null class keeps whatever class was stored before instead of clearing it.
        loginResponse.userClass?.let { studentClass = it }
        avatarUrl = loginResponse.avatarPath
        regionId = loginResponse.regionId
        schoolId = loginResponse.schoolId
        schoolLevel = loginResponse.schoolLevel
        level = loginResponse.level
        currentGrade = loginResponse.currentGrade
        token = loginResponse.token
    }

    /**
     * Phone, password, region name and school name are not written by saveLoginResponse. They
     * return whatever was set directly on this object, or "" if they were never set.
     */
    fun toSignupInfo(): UserProfile {
        return UserProfile(
            userName = userName,
            userClass = studentClass,
            email = mail,
            phone = phone,
            password = password,
            regionId = regionId,
            regionName = regionName,
            schoolName = schoolName
        )
    }

    fun toLoginModel(): LoginResponse? {
        // userId is set by saveLoginResponse; empty means no login has been saved.
        if (userId.isEmpty()) {
            return null
        }
        // avatarPath gets "" rather than null when no avatar was saved, because the avatarUrl
        // getter maps a missing value to "".
        return LoginResponse(
            userId = userId,
            userName = userName,
            token = token,
            email = mail,
            avatarPath = avatarUrl,
            regionId = regionId,
            schoolId = schoolId,
            userClass = studentClass,
            level = level,
            schoolLevel = schoolLevel,
            currentGrade = currentGrade
        )
    }

    var isTestLevel: Boolean by get(testLevelKey, false)
    /**
     * typeLearnEnglish is private, so this is the only way to write it from outside, and no reader
     * of it is exposed.
     */
    fun settingTypeLearnEnglish(type: Int) { typeLearnEnglish = type }

    /**
     * Function clear items in sharePreferences
     */
    fun clear() {
        // commit writes synchronously. Each property reads the file on access, so every property
        // returns its default right afterwards, and toLoginModel returns null.
        prefs.edit().clear().commit()
    }

    companion object {
        /**
         * The instance is created when the companion is first used. The constructor opens the file
         * through MyApplication.getInstance(), so that call must already return the application at
         * that point.
         */
        private var sharedInstance = UserPreferences()

        fun getInstance(): UserPreferences = sharedInstance
    }
}

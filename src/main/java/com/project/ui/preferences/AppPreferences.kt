/*
 * Keeps app settings in one named SharedPreferences file, reached through a single shared
 * instance. The instance opens the file once; each setter hands a key and value to
 * PrefsWriter.putPref, and the matching getter reads the same key back with a typed read. When a
 * key is absent, the getter returns its own fallback. A setter and its getter must agree on the
 * key and the stored type, or the read won't see the write.
 */
package com.project.ui.preferences

import android.content.SharedPreferences
import com.base.prefs.PrefsWriter
import com.base.prefs.SharedPrefsHelper
import com.google.gson.Gson
import com.project.MyApplication
import kotlin.reflect.KClass

class AppPreferences {

	/**
	 * Every setting lives in this file, so renaming it starts from an empty file and every getter
	 * returns its fallback.
	 */
	private val preferenceName = "app.preference"
	/**
	 * Each key is the only link between a setter and its getter; renaming one orphans values
	 * already stored under the old name.
	 */
	private val keyShowOnboarding = "key.show.onboarding"
	private val keyScreenWidth = "key.screen.width"
	private val keyPlayBackgroundMusic = "key.play.background.music"
	private val keyPlaySound = "key.play.sound"
	private val keyShowNotification = "key.show.notification"
	private val keyIsVietnamese = "key.is.vietnamese"

	/**
	 * This runs while the shared instance is built, on the first touch of the companion, so
	 * MyApplication.getInstance() must already be usable by then.
	 */
	private var preferences: SharedPreferences = SharedPrefsHelper.openPrefs(MyApplication.getInstance(), preferenceName)

	companion object {

		// One shared instance for the whole app; being private keeps callers from replacing
		// it.
		private val instance: AppPreferences = AppPreferences()
		fun getInstance() = instance
	}

	/**
	 * Stored as a Boolean; SharedPreferences throws ClassCastException if the same key is later
	 * read with a different typed getter.
	 */
	fun setShowOnboarding(showOnboarding: Boolean) {
		PrefsWriter.putPref(preferences, keyShowOnboarding, showOnboarding)
	}

	// Each getter reads the stored value by its type and falls back to Gson for other types
	val isShowOnboarding: Boolean
		get() {
			// valueClass is fixed to Boolean::class, so the when takes the getBoolean branch, and
			// an absent key reads as false.
			val valueClass: KClass<*> = Boolean::class
			val value: Boolean? = when (valueClass) {
				String::class -> preferences.getString(keyShowOnboarding, "") as Boolean?
				Int::class -> preferences.getInt(keyShowOnboarding, -1) as Boolean?
				Boolean::class -> preferences.getBoolean(keyShowOnboarding, false)
				Float::class -> preferences.getFloat(keyShowOnboarding, -1.0f) as Boolean?
				Long::class -> preferences.getLong(keyShowOnboarding, -1L) as Boolean?
				else -> Gson().fromJson(preferences.getString(keyShowOnboarding, ""), Boolean::class.java)
			}
			return value ?: false
		}

	/**
	 * Stored as an Int under keyScreenWidth, which the getter below reads back with getInt.
	 */
	fun setScreenWidth(screenWidth: Int) {
		PrefsWriter.putPref(preferences, keyScreenWidth, screenWidth)
	}

	val screenWidth: Int
		get() {
			// The when takes the getInt branch, whose absent-key default is -1. A fresh install
			// reads -1; after setScreenWidth(1080) it reads 1080.
			val valueClass: KClass<*> = Int::class
			val value: Int? = when (valueClass) {
				String::class -> preferences.getString(keyScreenWidth, "") as Int?
				Int::class -> preferences.getInt(keyScreenWidth, -1)
				Boolean::class -> preferences.getBoolean(keyScreenWidth, false) as Int?
				Float::class -> preferences.getFloat(keyScreenWidth, -1.0f) as Int?
				Long::class -> preferences.getLong(keyScreenWidth, -1L) as Int?
				else -> Gson().fromJson(preferences.getString(keyScreenWidth, ""), Int::class.java)
			}
			return value ?: 0
		}

	fun setPlayBackgroundMusic(playBackgroundMusic: Boolean) {
		PrefsWriter.putPref(preferences, keyPlayBackgroundMusic, playBackgroundMusic)
	}

	val isPlayBackgroundMusic: Boolean
		get() {
			// Passing true into getBoolean makes an absent key read as true, so music counts as on
			// until set false. The as? casts in the other branches yield null for a Boolean, which
			// picks their literal fallbacks.
			val defaultValue: Boolean? = true
			val valueClass: KClass<*> = Boolean::class
			val value: Boolean? = when (valueClass) {
				String::class -> preferences.getString(keyPlayBackgroundMusic, (defaultValue as? String) ?: "") as Boolean?
				Int::class -> preferences.getInt(keyPlayBackgroundMusic, (defaultValue as? Int) ?: -1) as Boolean?
				Boolean::class -> preferences.getBoolean(keyPlayBackgroundMusic, defaultValue ?: false)
				Float::class -> preferences.getFloat(keyPlayBackgroundMusic, (defaultValue as? Float) ?: -1.0f) as Boolean?
				Long::class -> preferences.getLong(keyPlayBackgroundMusic, (defaultValue as? Long) ?: -1L) as Boolean?
				else -> Gson().fromJson(preferences.getString(keyPlayBackgroundMusic, ""), Boolean::class.java)
			}
			return value ?: true
		}

	fun setPlaySound(playSound: Boolean) {
		PrefsWriter.putPref(preferences, keyPlaySound, playSound)
	}

	val isPlaySound: Boolean
		get() {
			// Same default as music: sound reads true until setPlaySound(false) is stored.
			val defaultValue: Boolean? = true
			val valueClass: KClass<*> = Boolean::class
			val value: Boolean? = when (valueClass) {
				String::class -> preferences.getString(keyPlaySound, (defaultValue as? String) ?: "") as Boolean?
				Int::class -> preferences.getInt(keyPlaySound, (defaultValue as? Int) ?: -1) as Boolean?
				Boolean::class -> preferences.getBoolean(keyPlaySound, defaultValue ?: false)
				Float::class -> preferences.getFloat(keyPlaySound, (defaultValue as? Float) ?: -1.0f) as Boolean?
				Long::class -> preferences.getLong(keyPlaySound, (defaultValue as? Long) ?: -1L) as Boolean?
				else -> Gson().fromJson(preferences.getString(keyPlaySound, ""), Boolean::class.java)
			}
			return value ?: true
		}

	fun setShowNotification(showNotification: Boolean) {
		PrefsWriter.putPref(preferences, keyShowNotification, showNotification)
	}

	val isShowNotification: Boolean
		get() {
			// An absent key reads false, so notifications stay off until setShowNotification(true)
			// is stored.
			val valueClass: KClass<*> = Boolean::class
			val value: Boolean? = when (valueClass) {
				String::class -> preferences.getString(keyShowNotification, "") as Boolean?
				Int::class -> preferences.getInt(keyShowNotification, -1) as Boolean?
				Boolean::class -> preferences.getBoolean(keyShowNotification, false)
				Float::class -> preferences.getFloat(keyShowNotification, -1.0f) as Boolean?
				Long::class -> preferences.getLong(keyShowNotification, -1L) as Boolean?
				else -> Gson().fromJson(preferences.getString(keyShowNotification, ""), Boolean::class.java)
			}
			return value ?: false
		}

	fun setIsVietnamese(isVietnamese: Boolean) {
		PrefsWriter.putPref(preferences, keyIsVietnamese, isVietnamese)
	}

	val isVietnamese: Boolean
		get() {
			// An absent key reads false, so this flag stays false until setIsVietnamese(true) is
			// stored.
			val valueClass: KClass<*> = Boolean::class
			val value: Boolean? = when (valueClass) {
				String::class -> preferences.getString(keyIsVietnamese, "") as Boolean?
				Int::class -> preferences.getInt(keyIsVietnamese, -1) as Boolean?
				Boolean::class -> preferences.getBoolean(keyIsVietnamese, false)
				Float::class -> preferences.getFloat(keyIsVietnamese, -1.0f) as Boolean?
				Long::class -> preferences.getLong(keyIsVietnamese, -1L) as Boolean?
				else -> Gson().fromJson(preferences.getString(keyIsVietnamese, ""), Boolean::class.java)
			}
			return value ?: false
		}
}

/*
 * Adapts an AppCompatActivity to ApiProvider by creating an ActivityDelegate in onCreate and
 * routing getApi, getConfig, key presses, Back and destruction through it. For keys and Back the
 * framework default runs only when the delegate declines.
 */
package com.base.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import com.base.activity.host.ApiProvider
import com.base.activity2.ActivityDelegate
import com.base.api.Api
import com.base.nav.NavController

// Base activity that forwards API access, config, key and back handling to its delegate.
abstract class HostActivity : AppCompatActivity(),
        ApiProvider {

    protected lateinit var mDelegate: ActivityDelegate

    override fun getApi(): Api = mDelegate.getApi()

    override fun getConfig(): NavController? {
        return mDelegate.getConfig()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Built before super.onCreate so that anything that call reaches, such as restored
        // fragments asking for getApi, finds the lateinit delegate set instead of throwing.
        mDelegate = ActivityDelegate(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mDelegate.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A held Back key bypasses the delegate: with repeatCount 2, isBackRepeat is true and the
        // event goes straight to super.onKeyDown.
        val isBackRepeat = keyCode == KeyEvent.KEYCODE_BACK && (event?.repeatCount ?: 0) > 0
        return (!isBackRepeat && mDelegate.handleKey(keyCode)) || super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        if (!mDelegate.onBackPressed()) {
            super.onBackPressed()
        }
    }
}

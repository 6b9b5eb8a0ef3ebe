package com.base.util

import android.support.v4.app.FragmentActivity

/**
 * Back through popFragmentBackStack is blocked once the activity has saved its state: popping or
 * committing then throws, so the activity's own back handling runs instead.
 */
object BackStackGuard {
    fun blocksFragmentBack(activity: FragmentActivity): Boolean = activity.supportFragmentManager.isStateSaved
}

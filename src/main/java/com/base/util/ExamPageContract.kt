package com.base.util

import android.support.v4.app.FragmentActivity

/**
 * Back through popBackStack2 is blocked once the activity has saved its state: popping or
 * committing then throws, so the activity's own back handling runs instead.
 */
object ExamPageContract {
    fun blocksFragmentBack(activity: FragmentActivity): Boolean = activity.supportFragmentManager.isStateSaved
}

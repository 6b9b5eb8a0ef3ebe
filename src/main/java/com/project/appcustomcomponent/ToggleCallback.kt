package com.project.appcustomcomponent

/**
 * Single-method callback that is passed a Boolean checked state.
 */
interface ToggleCallback {
    fun onToggle(checked : Boolean)
}

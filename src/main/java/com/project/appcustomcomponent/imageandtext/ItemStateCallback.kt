/*
 * Callback pair reporting that an item reached a wrong or right state.
 */
package com.project.appcustomcomponent.imageandtext

interface ItemStateCallback {
    fun onWrongState()

    fun onRightState()
}

/*
 * Observer contract with separate hooks for wrong and right item states.
 */
package com.project.appcustomcomponent.imageandtext

interface ItemStateObserver {
    fun onWrongState()

    fun onRightState()
}

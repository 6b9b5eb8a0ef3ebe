/*
 * Listener contract notified separately when an item turns wrong or right.
 */
package com.project.appcustomcomponent.imageandtext

interface ItemStateListener {
    fun onWrongState()

    fun onRightState()
}

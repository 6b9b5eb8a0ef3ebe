/*
 * Handler contract with one method each for the wrong and right states.
 */
package com.project.appcustomcomponent.imageandtext

interface ItemStateHandler {
    fun onWrongState()

    fun onRightState()
}

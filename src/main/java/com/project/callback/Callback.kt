/*
 * Declares a one-method listener whose onComplete takes no arguments and returns nothing.
 */
package com.project.callback

interface Callback {

    fun onComplete()
}

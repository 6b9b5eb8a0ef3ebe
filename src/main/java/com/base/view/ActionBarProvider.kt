/*
 * A bar typed by an Int that can be attached to and detached from a ViewGroup.
 */
package com.base.view

import android.view.ViewGroup

interface ActionBarProvider {
    fun getType(): Int
    fun attach(parent: ViewGroup)
    fun detach()
    fun setTag(tag: String)
}

/*
 * Exposes an ActionBarProvider that may be null, so callers must check it.
 */
package com.base.view

interface BinderProvider {
    fun getBinder(): ActionBarProvider?
}

/*
 * Declares a check for whether an implementer consumes the back press.
 */
package com.base.callback

interface BackInterceptor {
    fun isInterceptingBack(): Boolean
}

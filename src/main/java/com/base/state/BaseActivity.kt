/*
 * Contract for reporting readiness and a status String, and for taking an Int state.
 */
package com.base.state

interface BaseActivity {

    fun isReady(): Boolean

    fun getStatus(): String

    fun setState(state: Int)

}

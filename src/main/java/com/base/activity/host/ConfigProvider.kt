package com.base.activity.host

import com.base.nav.NavController

/**
 * Supplies the NavController, or null; HostActivity takes it from its delegate.
 */
interface ConfigProvider {
    fun getConfig(): NavController?
}

package com.base.activity.host

import com.base.nav.NavConfig

/**
 * Supplies the NavConfig; ProfileFragment takes it from its delegate.
 */
interface ConfigProvider {
    fun getConfig(): NavConfig
}

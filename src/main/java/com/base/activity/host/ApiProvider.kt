package com.base.activity.host

import com.base.api.Api

/**
 * Hosts exposing Api also expose NavController, via the inherited ConfigProvider.
 */
interface ApiProvider : ConfigProvider {
    fun getApi(): Api
}

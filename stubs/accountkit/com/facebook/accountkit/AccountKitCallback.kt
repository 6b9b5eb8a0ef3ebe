// Stands in for Facebook Account Kit's AccountKitCallback (see AccountKit.kt).
package com.facebook.accountkit

/**
 * Nullable like the SDK's Java signatures, which callers override with nullable parameters.
 */
interface AccountKitCallback<RESULT> {
    fun onSuccess(result: RESULT?)
    fun onError(error: AccountKitError?)
}

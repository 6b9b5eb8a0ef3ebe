// Stands in for Facebook Account Kit's Account and PhoneNumber (see AccountKit.kt).
package com.facebook.accountkit

class Account(val phoneNumber: PhoneNumber?)

/**
 * phoneNumber is the national number, without the country code.
 */
class PhoneNumber(val countryCode: String, val phoneNumber: String) {
    override fun toString(): String = "+$countryCode$phoneNumber"
}

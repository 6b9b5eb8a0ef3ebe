// Stands in for Facebook Account Kit's LoginType (see ../AccountKit.kt).
package com.facebook.accountkit.ui

enum class LoginType { EMAIL, PHONE }

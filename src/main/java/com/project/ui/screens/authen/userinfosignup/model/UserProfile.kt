/*
 * Profile values in which only `regionName` and `schoolName` can be reassigned; `password` and
 * `regionId` stay private.
 */
package com.project.ui.screens.authen.userinfosignup.model

class UserProfile(
    // user info cũng là user profile
    val userName: String,
    val email: String,
    private val password: String?,
    val userClass: String,
    val phone: String,
    var regionName: String,
    var schoolName: String,
    private val regionId: String
) {

}

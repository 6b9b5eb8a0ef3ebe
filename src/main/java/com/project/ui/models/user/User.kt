package com.project.ui.models.user

/**
 * Open so that subclasses such as Student can extend it. nickname may be null.
 */
open class User(
        val userName: String,
        val userId: Int,
        val nickname: String?
)

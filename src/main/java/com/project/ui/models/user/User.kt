package com.project.ui.models.user

/**
 * Open so that subclasses such as Student can extend it. avatarPath may be null.
 */
open class User(
        val userName: String,
        val level: Int,
        val avatarPath: String?
)

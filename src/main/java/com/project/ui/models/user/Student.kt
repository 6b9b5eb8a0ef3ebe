/*
 * A User subclass that adds a public exp value plus private school and grade.
 */
package com.project.ui.models.user

class Student(
        userName: String,
        level: Int,
        avatarPath: String?,
        val exp: Int,
        private val school: String,
        private val grade: String
) : User(userName, level, avatarPath)

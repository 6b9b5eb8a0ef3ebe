/*
 * Common open supertype for the friend-screen models, with no members.
 */
package com.project.ui.screens.profile.friends.model

open class BaseModel

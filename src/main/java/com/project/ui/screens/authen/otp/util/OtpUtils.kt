/*
 * Declares a class with no body or members.
 */
package com.project.ui.screens.authen.otp.util

class OtpUtils

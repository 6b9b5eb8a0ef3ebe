/*
 * Defines the OTP screen callbacks a presenter drives.
 */
package com.project.ui.screens.authen.otp.view

import com.project.ui.Payload

interface OtpView : Payload{
    fun onVerified()
    fun showOtp(otp: String)
    fun onCodeExpired()
}

package com.torrora.android.sdk.http.bean

/** Whether registration takes a referral code. */
class regInvite(private val open: Boolean = false) {
    fun isOpen() = open
}

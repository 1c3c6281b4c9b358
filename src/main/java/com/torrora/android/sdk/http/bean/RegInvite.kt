package com.torrora.android.sdk.http.bean

/** Whether registration takes a referral code. */
class RegInvite(private val open: Boolean = false) {
    /**
     * Closed unless the server sets open; the default is false.
     */
    fun isOpen() = open
}

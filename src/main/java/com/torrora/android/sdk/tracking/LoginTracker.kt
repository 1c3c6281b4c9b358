/*
 * Records each stage of login and logout in the debug log under one tag. Only the login success
 * events also report a login to KochavaTracker, using the current session's user; start, failure
 * and logout events are only logged.
 */
package com.torrora.android.sdk.tracking

import android.util.Log
import com.torrora.android.sdk.floating.UserSession
import com.torrora.android.sdk.thirdparty.KochavaTracker

object LoginTracker {
    private fun log(event: String) = Log.d("QGLoginTracker", event)

    private fun success(event: String) {
        log(event)
        // Nothing is tracked without user data; null fields go out as the text "null" because of
        // the string templates.
        UserSession.userData?.let { KochavaTracker.trackLogin("${it.uid}", "${it.username}", "${it.openType}") }
    }

    fun trackAccountLoginStart() = log("accountLoginStart")
    fun trackAccountLoginSuccess() = success("accountLoginSuccess")
    fun trackAccountLoginFailed(msg: String) = log("accountLoginFailed $msg")
    fun trackEmailLoginStart() = log("emailLoginStart")
    fun trackEmailLoginSuccess() = success("emailLoginSuccess")
    fun trackEmailLoginFailed(msg: String) = log("emailLoginFailed $msg")
    fun trackTokenLoginStart() = log("tokenLoginStart")
    fun trackTokenLoginSuccess() = success("tokenLoginSuccess")
    fun trackTokenLoginFailed(msg: String) = log("tokenLoginFailed $msg")
    fun trackThirdPartyLoginStart(openType: String) = log("thirdPartyLoginStart $openType")
    fun trackThirdPartyLoginSuccess(openType: String) = success("thirdPartyLoginSuccess $openType")
    fun trackThirdPartyLoginFailed(openType: String, msg: String) = log("thirdPartyLoginFailed $openType $msg")
    fun trackLogoutStart() = log("logoutStart")
    fun trackLogoutSuccess() = log("logoutSuccess")
    fun trackLogoutFailed(msg: String) = log("logoutFailed $msg")
}

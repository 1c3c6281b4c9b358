package com.torrora.android.sdk.login

import com.torrora.android.sdk.floating.CallbackRegistry
import com.torrora.android.sdk.listener.LoginEventTraceListener.LoginEvent

/** Opening the register form starts a registration in the login event trace. */
object RegisterSetup {
    fun prepare() = CallbackRegistry.getLoginEventTraceListener().onEvent(LoginEvent.REGISTER_START, "")
}

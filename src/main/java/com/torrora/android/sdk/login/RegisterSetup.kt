package com.torrora.android.sdk.login

object RegisterSetup {
    fun prepare() {}
}

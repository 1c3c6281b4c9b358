package com.torrora.android.sdk.model

import android.content.Context
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.floating.UserSession

class UserManager {
    companion object {
        @JvmField
        val instance = UserManager()
    }

    class Account(private val account: String?, private val password: String?) {
        fun account() = account
        fun password() = password
    }

    private fun prefs() = SdkContextProvider.getInstance().getContext().getSharedPreferences("qg_user", Context.MODE_PRIVATE)

    fun save(account: String?, password: String?, token: String?) =
        prefs().edit().putString("account", account).putString("password", password).putString("token", token).apply()

    fun token(): String? = prefs().getString("token", null)

    fun currentAccount(): Account? = prefs().getString("account", null)?.let { Account(it, prefs().getString("password", null)) }

    fun getInitData() = UserSession.initData
}

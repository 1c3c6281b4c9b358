package com.torrora.android.sdk.model

import android.content.Context
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.floating.UserSession

/**
 * Data lives in SharedPreferences, so every instance reads the same values; [instance] is the
 * shared one.
 */
class UserManager {
    companion object {
        @JvmField
        val instance = UserManager()
    }

    /**
     * Either field may be null. currentAccount only builds one when the account is set.
     */
    class Account(private val account: String?, private val password: String?) {
        fun account() = account
        fun password() = password
    }

    /**
     * Every key sits in the private "qg_user" file. accountOf scans the whole file, so any key
     * starting with "password" can match.
     */
    private fun prefs() = SdkContextProvider.getInstance().getContext().getSharedPreferences("qg_user", Context.MODE_PRIVATE)

    /** Saves the last login; with [type] (a third-party openType) also as that provider's own account. */
    @JvmOverloads
    fun save(account: String?, password: String?, token: String?, type: String? = null) =
        prefs().edit().putString("account", account).putString("password", password).putString("token", token).apply {
            // With type "6" this also writes "account6" and "password6". A later save without a
            // type leaves those keys in place.
            if (type != null) putString("account$type", account).putString("password$type", password)
        }.apply()

    fun token(): String? = prefs().getString("token", null)

    /** The last login's account, or with [type] the account that provider's login saved. */
    fun currentAccount(type: String? = null): Account? =
        prefs().getString("account${type.orEmpty()}", null)?.let { Account(it, prefs().getString("password${type.orEmpty()}", null)) }

    /** The saved account whose password (for a third-party login, the provider's token) is [password]. */
    fun accountOf(password: String): String? = prefs().all.entries
        .firstOrNull { it.key.startsWith("password") && it.value == password }
        ?.let { prefs().getString("account" + it.key.removePrefix("password"), null) }

    fun getInitData() = UserSession.initData
}

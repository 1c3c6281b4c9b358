/*
 * Keeps three flags and the last account in the private preferences file qg_prereg; writes use
 * apply(), which updates memory at once and disk in the background.
 */
package com.torrora.android.sdk.util

import android.content.Context

/** Small per-install flags: agreement accepted, pre-registration reward, last e-mail account. */
object PreRegStore {
    private fun prefs(context: Context) = context.getSharedPreferences("qg_prereg", Context.MODE_PRIVATE)

    fun isAgreementChecked(context: Context) = prefs(context).getBoolean("agreement", false)

    fun setAgreementChecked(context: Context, checked: Boolean) = prefs(context).edit().putBoolean("agreement", checked).apply()

    fun save(context: Context?, account: String?) {
        // A null context skips the write; a null account clears the stored one.
        context?.let { prefs(it).edit().putString("account", account).apply() }
    }

    fun markPreReg(context: Context, preReg: Boolean) = prefs(context).edit().putBoolean("preReg", preReg).apply()
}

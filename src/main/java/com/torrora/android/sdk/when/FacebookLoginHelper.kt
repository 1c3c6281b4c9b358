/*
 * Starts a Facebook login through LoginManager and forwards its result to the adapter given to
 * setCallback: success as user id, token, name, an empty avatar and type "6"; cancel as
 * onLoginCancel.
 */
package com.torrora.android.sdk.`when`

import android.app.Activity
import android.content.Intent
import com.facebook.login.LoginManager

/** Facebook sign-in; hands the Facebook account to the callback as login type "6". */
class FacebookLoginHelper {
    private var callback: LoginCallbackAdapter? = null

    fun setCallback(callback: LoginCallbackAdapter) {
        this.callback = callback
    }

    /**
     * setCallback must run first; a result arriving with no callback throws on !!.
     */
    fun login(activity: Activity) = LoginManager.getInstance().logIn(activity, object : LoginManager.Callback {
        override fun onSuccess(userId: String, token: String, name: String) = callback!!.onLoginSuccess(userId, token, name, "", "6")
        override fun onCancel() = callback!!.onLoginCancel()
    })

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}

/*
 * Starts a Google sign-in and forwards its result to the adapter given to bindCallback: success as
 * id, ID token, name, an empty avatar and type "8"; cancel as onLoginCancel.
 */
package com.torrora.android.sdk.`when`

import android.app.Activity
import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn

/** Google sign-in; hands the Google account to the callback as login type "8". */
class GoogleLoginHelper {
    private var callback: LoginCallbackAdapter? = null

    fun bindCallback(activity: Activity, callback: LoginCallbackAdapter) {
        this.callback = callback
    }

    fun reset() {}

    /**
     * bindCallback must run before the result comes back, or the !! throws.
     */
    fun startSignIn(activity: Activity) = GoogleSignIn.signIn(activity, object : GoogleSignIn.Callback {
        override fun onSuccess(id: String, idToken: String, name: String) = callback!!.onLoginSuccess(id, idToken, name, "", "8")
        override fun onCancel() = callback!!.onLoginCancel()
    })

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}

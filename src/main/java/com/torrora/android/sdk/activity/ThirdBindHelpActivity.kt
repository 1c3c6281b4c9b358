/*
 * Runs a screenless bind or unbind of one third-party account, then finishes. With extra "type"
 * set to "unbind" it posts the unbind at once; otherwise it signs in with the Facebook or Google
 * helper picked by "openType", and a successful sign-in posts the bind with the returned id and
 * token. Both requests end in done, and every exit passes through the overridden finish.
 */
package com.torrora.android.sdk.activity

import android.content.Intent
import android.os.Bundle
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.floating.CallbackRegistry
import com.torrora.android.sdk.floating.UserSession
import com.torrora.android.sdk.login.api.LoginApi
import com.torrora.android.sdk.net.ErrorInfo
import com.torrora.android.sdk.net.ResponseCallback
import com.torrora.android.sdk.`when`.FacebookLoginHelper
import com.torrora.android.sdk.`when`.GoogleLoginHelper
import com.torrora.android.sdk.`when`.LoginCallbackAdapter
import org.json.JSONObject

/** Binds (after a Facebook/Google sign-in) or unbinds the third-party account of extra "openType". */
class ThirdBindHelpActivity : BaseActivity() {
    private val facebook = FacebookLoginHelper()
    private val google = GoogleLoginHelper()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val openType = intent.getStringExtra("openType")!!
        // Returning here leaves onCreate right after posting the unbind, so no sign-in is set up.
        if (intent.getStringExtra("type") == "unbind") return LoginApi.unbindThirdParty(openType, done(false))
        val callback = object : LoginCallbackAdapter() {
            // A null token is sent as an empty string; a null buid throws.
            override fun onLoginSuccess(buid: String?, token: String?, nickname: String?, avatar: String?, loginType: String?) =
                LoginApi.bindThirdParty(openType, buid!!, token ?: "", done(true))

            override fun onLoginCancel() = finish()

            override fun onError(message: String) {
                showToast(message)
                finish()
            }
        }
        // "6" signs in with Facebook and "8" with Google; any other type finishes at once without
        // a request.
        when (openType) {
            "6" -> {
                facebook.setCallback(callback)
                facebook.login(this)
            }
            "8" -> {
                google.bindCallback(this, callback)
                google.reset()
                google.startSignIn(this)
            }
            else -> finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is handed to both helpers, whichever one started the sign-in.
        facebook.handleActivityResult(requestCode, resultCode, data)
        google.handleActivityResult(requestCode, resultCode, data)
    }

    private fun done(bound: Boolean) = object : ResponseCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) {
            // LoginApi's bind step parses the server's bind data before this callback runs, so
            // buildBindInfo already reflects the change.
            CallbackRegistry.getUserBindCallback().onBindInfoChanged(SdkContextProvider.getInstance().userData.uid, bound, UserSession.buildBindInfo())
            setResult(RESULT_OK)
            finish()
        }

        override fun onFailed(error: ErrorInfo) {
            showToast(error.errorMessage)
            finish()
        }
    }

    // The bind started by LoginNavigator.startThirdPartyBind cleared loggedIn; the session goes on
    override fun finish() {
        UserSession.loggedIn = true
        super.finish()
    }
}

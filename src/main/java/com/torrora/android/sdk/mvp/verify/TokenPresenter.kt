/*
 * Wraps two LoginApi requests, one that fetches the user info and one that checks a token, and
 * reports each outcome to the attached TokenView. Neither keeps state: success callbacks carry no
 * payload, and failures pass on only ErrorInfo.errorMessage.
 */
package com.torrora.android.sdk.mvp.verify

import com.torrora.android.sdk.net.ErrorInfo
import com.torrora.android.sdk.net.ResponseCallback
import com.torrora.android.sdk.login.api.LoginApi
import com.torrora.android.sdk.mvp.Presenter
import org.json.JSONObject

class TokenPresenter(view: TokenPresenter.TokenView) : Presenter<TokenPresenter.TokenView>(view) {
    interface TokenView {
        fun onLoadSuccess()
        fun onLoadError(msg: String)
        fun onVerifySuccess()
        fun onVerifyError(msg: String)
    }

    fun loadUserInfo() {
        LoginApi.getUserInfo(object : ResponseCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // The fetched user JSON is neither used nor stored, so the view only learns that
                // the request succeeded.
                view?.onLoadSuccess()
            }
            override fun onFailed(error: ErrorInfo) {
                view?.onLoadError(error.errorMessage)
            }
        })
    }

    fun verifyToken(token: String) {
        // The token is sent as given, with no empty or format check before the request.
        LoginApi.verifyToken(token, object : ResponseCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // If no view is attached, the outcome is silently dropped.
                view?.onVerifySuccess()
            }
            override fun onFailed(error: ErrorInfo) {
                view?.onVerifyError(error.errorMessage)
            }
        })
    }
}

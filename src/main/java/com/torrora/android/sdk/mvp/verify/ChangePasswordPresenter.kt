/*
 * Sends an old and a new password through LoginApi.changePassword and reports the outcome to a
 * ChangePasswordView. Success calls onPasswordChanged and failure forwards the error text to
 * onPasswordChangeFailed.
 */
package com.torrora.android.sdk.mvp.verify

import com.torrora.android.sdk.net.ErrorInfo
import com.torrora.android.sdk.net.ResponseCallback
import com.torrora.android.sdk.login.api.LoginApi
import com.torrora.android.sdk.mvp.Presenter
import org.json.JSONObject

internal class ChangePasswordPresenter(view: ChangePasswordView) : Presenter<ChangePasswordPresenter.ChangePasswordView>(view) {

    /**
     * Returns as soon as the request is handed to LoginApi. The result arrives later through the
     * callback and is silently dropped if view is null at that point.
     */
    fun changePassword(oldPwd: String, newPwd: String) {
        LoginApi.changePassword(oldPwd, newPwd, object : ResponseCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onPasswordChanged()
            }

            override fun onFailed(error: ErrorInfo) {
                view?.onPasswordChangeFailed(error.errorMessage)
            }
        })
    }

    interface ChangePasswordView {
        fun onPasswordChanged()
        /**
         * message can be null because it is passed straight from ErrorInfo.errorMessage.
         */
        fun onPasswordChangeFailed(message: String?)
    }
}

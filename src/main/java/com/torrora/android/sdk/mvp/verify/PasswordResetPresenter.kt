/*
 * Runs the password-reset flow by calling LoginApi and passing each outcome to the attached
 * PasswordResetView. The presenter keeps no state between calls, so the email must be given again
 * to resetPassword together with the code.
 */
package com.torrora.android.sdk.mvp.verify

import com.torrora.android.sdk.net.ErrorInfo
import com.torrora.android.sdk.net.ResponseCallback
import com.torrora.android.sdk.login.api.LoginApi
import com.torrora.android.sdk.mvp.Presenter
import org.json.JSONObject

class PasswordResetPresenter(view: PasswordResetPresenter.PasswordResetView) : Presenter<PasswordResetPresenter.PasswordResetView>(view) {
    interface PasswordResetView {
        fun onPasswordSuccess(result: JSONObject)
        fun onPasswordError(error: ErrorInfo)
        fun onCodeSent()
        fun onCodeError(msg: String)
    }

    /**
     * The type value goes to LoginApi.sendCode unchanged. On success the response body is thrown
     * away, and the view is only told that the code went out.
     */
    fun sendCode(email: String, type: Int) {
        LoginApi.sendCode(email, type, object : ResponseCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // The view is nullable, so a result that arrives while no view is attached is
                // dropped without notice.
                view?.onCodeSent()
            }
            override fun onFailed(error: ErrorInfo) {
                // Only the message text reaches the view here, whereas resetPassword passes on the
                // whole ErrorInfo.
                view?.onCodeError(error.errorMessage)
            }
        })
    }

    fun resetPassword(email: String, code: String, password: String) {
        LoginApi.resetPassword(email, code, password, object : ResponseCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onPasswordSuccess(result)
            }
            override fun onFailed(error: ErrorInfo) {
                view?.onPasswordError(error)
            }
        })
    }
}

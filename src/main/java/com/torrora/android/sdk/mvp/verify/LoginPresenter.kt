/*
 * Runs each login-related request through LoginApi and maps its callback onto a LoginView method.
 * Account, email, third-party and token login and logout each record a start event with
 * LoginTracker before the request. Their callbacks record a success or failure event before
 * notifying the view. Register, sendVerifyCode and resetPassword skip tracking. Most successes
 * share onRequestSuccess and most failures share onError, so the view must know which call it
 * made. Email login also writes to PreRegStore on success.
 */
package com.torrora.android.sdk.mvp.verify

import android.text.TextUtils
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.net.ErrorInfo
import com.torrora.android.sdk.net.ResponseCallback
import com.torrora.android.sdk.login.api.LoginApi
import com.torrora.android.sdk.mvp.Presenter
import com.torrora.android.sdk.tracking.LoginTracker
import com.torrora.android.sdk.util.PreRegStore
import org.json.JSONObject

/**
 * SDK 登录模块 Presenter，负责连接 UI 层和 LoginApi。
 *
 * 持有 [LoginView] 接口引用，所有异步回调通过该接口通知 UI 层。
 */
internal class LoginPresenter(view: LoginView) : Presenter<LoginPresenter.LoginView>(view) {

    /**
     * The start event is recorded before the request is sent, so it is logged even when the
     * request later fails.
     */
    fun loginWithAccount(account: String, password: String) {
        LoginTracker.trackAccountLoginStart()
        LoginApi.loginWithAccount(account, password, object : ResponseCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                LoginTracker.trackAccountLoginSuccess()
                view?.onRequestSuccess()
            }

            override fun onFailed(error: ErrorInfo) {
                LoginTracker.trackAccountLoginFailed(error.errorMessage)
                view?.onError(error.errorMessage)
            }
        })
    }

    fun loginWithEmail(email: String, password: String, domainName: String?, savedAccount: String?) {
        LoginTracker.trackEmailLoginStart()
        LoginApi.loginWithEmail(email, password, domainName, object : ResponseCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                LoginTracker.trackEmailLoginSuccess()
                // The save runs only when savedAccount is neither null nor empty. For example,
                // null or "" skips it, while "abc" is stored. It happens before onRequestSuccess,
                // so the value is already stored when the view is notified.
                if (!TextUtils.isEmpty(savedAccount)) {
                    // The store's context comes from the SdkContextProvider singleton rather than
                    // from the view, so the save does not depend on view being non-null.
                    PreRegStore.save(SdkContextProvider.getInstance().getContext(), savedAccount)
                }
                view?.onRequestSuccess()
            }

            override fun onFailed(error: ErrorInfo) {
                LoginTracker.trackEmailLoginFailed(error.errorMessage)
                view?.onError(error.errorMessage)
            }
        })
    }

    /**
     * openType is passed to all three tracker calls in this method, so start, success and failure
     * events for the same provider carry the same label.
     */
    fun loginWithThirdParty(openType: String, userOpenId: String, domainName: String?, accessToken: String, appToken: String) {
        LoginTracker.trackThirdPartyLoginStart(openType)
        LoginApi.loginWithThirdParty(openType, userOpenId, domainName, accessToken, appToken, object : ResponseCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                LoginTracker.trackThirdPartyLoginSuccess(openType)
                view?.onRequestSuccess()
            }

            override fun onFailed(error: ErrorInfo) {
                LoginTracker.trackThirdPartyLoginFailed(openType, error.errorMessage)
                view?.onError(error.errorMessage)
            }
        })
    }

    fun loginWithToken(authToken: String) {
        LoginTracker.trackTokenLoginStart()
        LoginApi.loginWithToken(authToken, object : ResponseCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                LoginTracker.trackTokenLoginSuccess()
                // Unlike the other logins, success goes to onLoginSuccess and failure to
                // onTokenLoginFailed. This lets the view handle token login apart from the shared
                // onRequestSuccess/onError path.
                view?.onLoginSuccess()
            }

            override fun onFailed(error: ErrorInfo) {
                LoginTracker.trackTokenLoginFailed(error.errorMessage)
                view?.onTokenLoginFailed(error.errorMessage)
            }
        })
    }

    fun logout() {
        LoginTracker.trackLogoutStart()
        LoginApi.logout(object : ResponseCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                LoginTracker.trackLogoutSuccess()
                // Logout success reuses onRequestSuccess, the same callback as account, email and
                // third-party login.
                view?.onRequestSuccess()
            }

            override fun onFailed(error: ErrorInfo) {
                LoginTracker.trackLogoutFailed(error.errorMessage)
                view?.onError(error.errorMessage)
            }
        })
    }

    /**
     * referrer may be null and is passed to LoginApi unchanged.
     */
    fun register(email: String, code: String, password: String, referrer: String?) {
        LoginApi.register(email, code, password, referrer, object : ResponseCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onRequestSuccess()
            }

            override fun onFailed(error: ErrorInfo) {
                view?.onError(error.errorMessage)
            }
        })
    }

    fun sendVerifyCode(email: String, type: Int) {
        LoginApi.sendVerifyCode(email, type, object : ResponseCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                // email and type are echoed back so the view can tell which address and code type
                // this result belongs to.
                view?.onVerifyCodeSent(email, type)
            }

            override fun onFailed(error: ErrorInfo) {
                view?.onSendVerifyCodeFailed(email, type, error.errorMessage)
            }
        })
    }

    fun resetPassword(email: String, code: String, newPassword: String) {
        LoginApi.resetPassword(email, code, newPassword, object : ResponseCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                view?.onRequestSuccess()
            }

            override fun onFailed(error: ErrorInfo) {
                view?.onError(error.errorMessage)
            }
        })
    }

    /**
     * Every message parameter is nullable because each is filled from ErrorInfo.errorMessage.
     */
    internal interface LoginView {
        fun onRequestSuccess()
        fun onError(message: String?)
        fun onTokenLoginFailed(message: String?)
        fun onLoginSuccess()
        fun onVerifyCodeSent(email: String?, type: Int)
        fun onSendVerifyCodeFailed(email: String?, type: Int, message: String?)
    }
}

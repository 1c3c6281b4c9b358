/*
 * Signs the player in with Facebook, trying a saved local account before the interactive Facebook
 * flow. A saved account's password is checked through AccountCodePresenter. A fresh Facebook login
 * is registered through that same presenter. Results go back as a QGUserHolder through
 * SdkContextProvider, or the SDK login screen is opened.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.login.HWLoginActivity
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.model.UserManager
import com.torrora.android.sdk.mvp.MvpBaseActivity
import com.torrora.android.sdk.mvp.verify.AccountCodePresenter
import com.torrora.android.sdk.`when`.FacebookLoginHelper
import com.torrora.android.sdk.`when`.LoginCallbackAdapter
import com.torrora.android.sdk.floating.SdkSettings

class FacebookLoginActivity : MvpBaseActivity<AccountCodePresenter>(), AccountCodePresenter.AccountCodeView {

    companion object Launcher {
        fun start(activity: Activity) {
            Intent(activity, FacebookLoginActivity::class.java).apply {
                activity.startActivity(this)
            }
        }
    }

    override fun createPresenter(): AccountCodePresenter {
        return AccountCodePresenter(this)
    }

    /**
     * onActivityResult passes the provider's result to this helper, which then reaches the
     * callback set in startLogin.
     */
    private val loginHelper = FacebookLoginHelper()

    override fun onRegisterSuccess() {
        dismissLoadingDialog()
        // stateCode 1 marks success, and the same holder is sent after a registration or a
        // verification.
        QGUserHolder().run {
            stateCode = 1
            SdkContextProvider.instance.sendUserHolder(this)
        }
        finish()
    }

    override fun onRegisterFailed(msg: String) {
        dismissLoadingDialog()
        finishLogin(msg, cancel = false)
    }

    override fun onVerifySuccess() {
        dismissLoadingDialog()
        QGUserHolder().run {
            stateCode = 1
            SdkContextProvider.instance.sendUserHolder(this)
        }
        finish()
    }

    /**
     * A rejected saved account is not reported as a failure; the user gets the interactive login
     * instead.
     */
    override fun onVerifyFailed(msg: String) {
        startLogin()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        dismissLoadingDialog()
        loginHelper.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showLoadingDialog("")

        val localAccount = UserManager.instance.currentAccount("6")
        // Auto login is skipped when SdkSettings disables it or when no account of type "6" is
        // stored.
        if (SdkSettings.getInstance().noAutoLogin() || localAccount == null) {
            startLogin()
            return
        }

        val localAccountName = localAccount.account()
        val localAccountPassword = localAccount.password()
        // An empty name or password also falls back to the interactive login.
        if (localAccountName.isNullOrEmpty() || localAccountPassword.isNullOrEmpty()) {
            startLogin()
            return
        }

        // The stored password value is what gets verified.
        presenter.verifyCode(localAccountPassword)
    }

    private fun startLogin() {
        loginHelper.setCallback(object : LoginCallbackAdapter() {
            override fun onError(message: String) {
                super.onError(message)
                finishLogin(message, false)
                finish()
            }

            override fun onLoginSuccess(buid: String?, token: String?, nickname: String?, avatar: String?, loginType: String?) {
                super.onLoginSuccess(buid, token, nickname, avatar, loginType)
                showLoadingDialog("")
                // The loading dialog stays up until onRegisterSuccess or onRegisterFailed
                // dismisses it.
                presenter.registerAccount(buid, token, nickname)
            }

            override fun onLoginCancel() {
                super.onLoginCancel()
                finishLogin("cancel", true)
                finish()
            }
        })
        loginHelper.login(this)
    }

    private fun finishLogin(msg: String, cancel: Boolean) {
        // With no SDK login view, a cancel sends stateCode 2 and a failure sends 3 with the
        // message; otherwise HWLoginActivity is opened. In both cases this activity closes.
        if (SdkSettings.getInstance().isNoLoginView) {
            QGUserHolder().run {
                if (cancel) {
                    stateCode = 2
                } else {
                    stateCode = 3
                    this.msg = msg
                }
                SdkContextProvider.instance.sendUserHolder(this)
            }
        } else {
            HWLoginActivity.launch(this, false)
        }
        finish()
    }
}

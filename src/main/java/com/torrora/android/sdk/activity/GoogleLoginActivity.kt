/*
 * Signs the player in with Google in the same order as the Facebook activity, trying a saved
 * account before the interactive flow. It uses saved-account type "8", PhoneCodePresenter for
 * verifying and registering, and GoogleLoginHelper's bindCallback and startSignIn for the
 * interactive flow.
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
import com.torrora.android.sdk.mvp.verify.PhoneCodePresenter
import com.torrora.android.sdk.`when`.GoogleLoginHelper
import com.torrora.android.sdk.`when`.LoginCallbackAdapter
import com.torrora.android.sdk.floating.SdkSettings

class GoogleLoginActivity : MvpBaseActivity<PhoneCodePresenter>(), PhoneCodePresenter.PhoneCodeView {

    companion object Launcher {
        fun start(activity: Activity) {
            Intent(activity, GoogleLoginActivity::class.java).apply {
                activity.startActivity(this)
            }
        }
    }

    override fun createPresenter(): PhoneCodePresenter {
        return PhoneCodePresenter(this)
    }

    /**
     * onActivityResult passes the sign-in result to this helper, which then calls the callback
     * bound in startLogin.
     */
    private val loginHelper = GoogleLoginHelper()

    override fun onRegisterSuccess() {
        dismissLoadingDialog()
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
        // stateCode 1 marks success, just as after registration.
        QGUserHolder().run {
            stateCode = 1
            SdkContextProvider.instance.sendUserHolder(this)
        }
        finish()
    }

    /**
     * A failed check of the saved account starts the interactive Google sign-in instead of
     * reporting an error.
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

        val localAccount = UserManager.instance.currentAccount("8")
        // Auto login is skipped when SdkSettings disables it or when no account of type "8" is
        // stored.
        if (SdkSettings.getInstance().noAutoLogin() || localAccount == null) {
            startLogin()
            return
        }

        val localAccountName = localAccount.account()
        val localAccountPassword = localAccount.password()
        if (localAccountName.isNullOrEmpty() || localAccountPassword.isNullOrEmpty()) {
            startLogin()
            return
        }

        // Only reached when both the saved name and the saved password are non-empty.
        presenter.verifyCode(localAccountPassword)
    }

    private fun startLogin() {
        // These callbacks call only finishLogin, and finishLogin closes the activity itself.
        loginHelper.bindCallback(this, object : LoginCallbackAdapter() {
            override fun onError(message: String) {
                super.onError(message)
                finishLogin(message, false)
            }

            override fun onLoginSuccess(buid: String?, token: String?, nickname: String?, avatar: String?, loginType: String?) {
                super.onLoginSuccess(buid, token, nickname, avatar, loginType)
                showLoadingDialog("")
                // The loading dialog stays until the presenter calls onRegisterSuccess or
                // onRegisterFailed.
                presenter.registerAccount(buid, token, nickname)
            }

            override fun onLoginCancel() {
                super.onLoginCancel()
                finishLogin("cancel", true)
            }
        })
        loginHelper.startSignIn(this)
    }

    private fun finishLogin(msg: String, cancel: Boolean) {
        if (SdkSettings.getInstance().isNoLoginView) {
            QGUserHolder().run {
                // A cancel maps to 2 and any other failure to 3; only the code is set on the
                // holder before it is sent.
                stateCode = if (cancel) 2 else 3
                SdkContextProvider.instance.sendUserHolder(this)
            }
        } else {
            HWLoginActivity.launch(this, false)
        }
        finish()
    }
}

/*
 * Runs the whole login flow in one activity, swapping fragments over the login form for register,
 * password reset and guest tips. Form actions go to LoginPresenter, whose success callbacks show a
 * success dialog; dismissing that dialog ends the activity with state code 1 through
 * SdkContextProvider.sendUserHolder. Back on the bare form, dismiss or cancel ends it with 2.
 * Third-party logins either hand off to the Facebook or Google activity and close this one, or
 * finish through qooCallback, which feeds the token to the presenter. Password reset has its own
 * presenter and answers through the PasswordResetView methods.
 */
package com.torrora.android.sdk.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.activity.FacebookLoginActivity
import com.torrora.android.sdk.activity.GoogleLoginActivity
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.event.SendEmailCodeEvent
import com.torrora.android.sdk.floating.UserSession
import com.torrora.android.sdk.fragment.GuestTipsFragment
import com.torrora.android.sdk.fragment.LoginSuccessDialog
import com.torrora.android.sdk.fragment.ResetPasswordFragment
import com.torrora.android.sdk.fragment.SendCodeFragment
import com.torrora.android.sdk.login.register.RegisterFragment
import com.torrora.android.sdk.model.QGUserHolder
import com.torrora.android.sdk.mvp.verify.LoginPresenter
import com.torrora.android.sdk.mvp.verify.PasswordResetPresenter
import com.torrora.android.sdk.net.ErrorInfo
import com.torrora.android.sdk.`when`.LoginCallbackAdapter
import com.torrora.android.sdk.`when`.QooLoginManager
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The login screen: the login form (LoginViewListener: onForgetPassword opens the password reset, onQuickLogin(.., source)
 * the third-party login), register (LoginCallback), password reset (ResetPasswordCallback) and guest tips.
 */
class HWLoginActivity : BaseActivity(), LoginViewListener, LoginCallback, ResetPasswordCallback,
    GuestTipsFragment.GuestTipsListener, PasswordResetPresenter.PasswordResetView {

    companion object {
        @JvmStatic
        fun launch(activity: Activity, switchAccount: Boolean) =
            activity.startActivity(Intent(activity, HWLoginActivity::class.java))
    }

    /**
     * Each presenter outcome dismisses the loading dialog. Errors become a toast, code-send
     * results are posted on EventBus as SendEmailCodeEvent, and logins go to loggedIn.
     */
    private val presenter = LoginPresenter(object : LoginPresenter.LoginView {
        override fun onRequestSuccess() = loggedIn()
        override fun onError(message: String?) = toast(message)
        override fun onTokenLoginFailed(message: String?) = toast(message)
        override fun onLoginSuccess() = loggedIn()
        override fun onVerifyCodeSent(email: String?, type: Int) = codeSent("send_code.success", null)
        override fun onSendVerifyCodeFailed(email: String?, type: Int, message: String?) = codeSent("send_code.failed", message)
    })
    private val qooCallback = object : LoginCallbackAdapter() {
        override fun onLoginSuccess(buid: String, token: String, nickname: String?, avatar: String?, loginType: String) {
            showLoadingDialog("")
            // The third-party token becomes a presenter login with loginType passed through. The
            // loading dialog stays until the presenter answers.
            presenter.loginWithThirdParty(loginType, buid, null, token, "")
        }

        override fun onError(message: String?) = toast(message)
    }
    private val resetPresenter = PasswordResetPresenter(this)
    /**
     * Saved when a reset code is sent, so the reset form opened in onCodeSent gets the same
     * account.
     */
    private var resetEmail = ""
    private lateinit var login: LoginFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        login = LoginNavigatorImpl.loginFragment.also { it.setListener(this) }
        // Added without a back stack entry, so back pressed with an empty back stack finishes with
        // state 2 instead of removing the form.
        supportFragmentManager.beginTransaction().add(android.R.id.content, login).commit()
    }

    private fun show(f: Fragment) =
        supportFragmentManager.beginTransaction().replace(android.R.id.content, f).addToBackStack(null).commit()

    private fun toast(message: String?) {
        dismissLoadingDialog()
        showToast(message)
    }

    private fun codeSent(result: String, message: String?) {
        dismissLoadingDialog()
        message?.let(::showToast)
        EventBus.getDefault().post(SendEmailCodeEvent(result))
    }

    private fun loggedIn() {
        dismissLoadingDialog()
        LoginSuccessDialog.newInstance(1, UserSession.userData?.username ?: "").apply {
            // Closing the success dialog, by any route, is what reports state 1 and finishes.
            setOnDismissListener { finishWith(1) }
        }.show(supportFragmentManager, "login_success")
    }

    private fun finishWith(stateCode: Int) {
        // Every exit reports to sendUserHolder before finishing. Code 1 starts the session; any
        // other code gives the game onLoginFinished with a null user.
        SdkContextProvider.getInstance().sendUserHolder(QGUserHolder().also { it.stateCode = stateCode })
        finish()
    }

    @Deprecated("")
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else finishWith(2)
    }

    // LoginViewListener: the login form
    override fun onDismiss() = finishWith(2)
    override fun onCancel() = finishWith(2)
    override fun onConfirm() {}
    override fun onUsernameChanged(userName: String?) {}
    override fun onRegisterClick() { show(RegisterFragment.newInstance().also { it.registerListener = this }) }
    override fun onForgetPassword() { show(SendCodeFragment.newInstance().also { it.setListener(this) }) }

    override fun onPasswordSubmit(userName: String, password: String) {
        showLoadingDialog("")
        // A phone form sends account and password. Any other form logs in by email, with the user
        // name also passed as the fourth argument.
        if (login is PhoneLoginFragment) presenter.loginWithAccount(userName, password)
        else presenter.loginWithEmail(userName, password, null, userName)
    }

    override fun onGuestLogin() {
        val tips = GuestTipsFragment.newInstance()
        // When there are no tips to show, the guest login starts at once.
        if (tips.shouldShowGuestTips(this)) show(tips.also { it.setListener(this) }) else onContinue()
    }

    override fun onQuickLogin(userName: String?, password: String?, token: String?, uid: String?, source: String?) {
        // Sources 6 and 8 open the Facebook and Google screens and close this one. Any other
        // source returns early, which keeps this screen open for qooCallback.
        when (source) {
            "6" -> FacebookLoginActivity.start(this)
            "8" -> GoogleLoginActivity.start(this)
            else -> return QooLoginManager.login(this, qooCallback)
        }
        finish()
    }

    // GuestTipsListener
    override fun onContinue() {
        // Pops the tips screen if it was shown. When onGuestLogin skipped the tips, the back stack
        // is empty and this pop does nothing.
        supportFragmentManager.popBackStack()
        showLoadingDialog("")
        // Guest login uses type 1 with the device's ANDROID_ID as its id, or an empty id when the
        // platform returns null.
        presenter.loginWithThirdParty("1", Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: "", null, "", "")
    }

    override fun onRegister() {
        supportFragmentManager.popBackStack()
        onRegisterClick()
    }

    override fun onRegisterTomato() = onRegister()

    // LoginCallback: RegisterFragment
    override fun sendCode(email: String, type: Int) {
        showLoadingDialog("")
        presenter.sendVerifyCode(email, type)
    }

    override fun register(email: String, password: String, code: String?, referrer: String?) {
        showLoadingDialog("")
        presenter.register(email, code ?: "", password, referrer)
    }

    // ResetPasswordCallback: SendCodeFragment and ResetPasswordFragment
    override fun onBack() { supportFragmentManager.popBackStack() }

    override fun sendResetCode(email: String, type: Int) {
        resetEmail = email
        showLoadingDialog("")
        resetPresenter.sendCode(email, type)
    }

    override fun resetPassword(account: String, code: String, password: String) {
        showLoadingDialog("")
        resetPresenter.resetPassword(account, code, password)
    }

    // PasswordResetView
    override fun onCodeSent() {
        dismissLoadingDialog()
        // A resend while the reset form is on top keeps that form instead of stacking another.
        if (supportFragmentManager.fragments.lastOrNull() !is ResetPasswordFragment)
            show(ResetPasswordFragment.newInstance().also { it.setAccount(resetEmail); it.setListener(this) })
    }

    override fun onCodeError(msg: String) = toast(msg)

    override fun onPasswordSuccess(result: JSONObject) {
        toast(getString(R.string.hw_reset_password_success))
        // Clears the whole back stack, which leaves the login form because it was added outside
        // the stack.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onPasswordError(error: ErrorInfo) = toast(error.errorMessage)
}

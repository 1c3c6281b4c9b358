/*
 * Builds the login form and checks its input before passing it on to the listener. onCreateView
 * inflates the layout and connects each link and button to a listener callback. It shows the guest
 * button and each third-party button only when the matching InitData switch is on. submit checks
 * the account and password in a fixed order. It either shows the first failure as a toast or
 * passes both values to onPasswordSubmit. The three subclasses differ only by their type, and
 * EmptyLoginFragment hides the whole form, leaving only the links and buttons.
 */
package com.torrora.android.sdk.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.torrora.android.sdk.R
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.util.InputValidator
import com.torrora.android.sdk.util.ToastHelper

/** The login form: email (or account) + password, links to register, reset password, guest and third-party login. */
abstract class LoginFragment : WaitingDialogHost() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.hw_fragment_login, container, false).apply {
            val user = findViewById<EditText>(R.id.et_email)
            val password = findViewById<EditText>(R.id.et_password)
            findViewById<View>(R.id.ll_form).visibility = if (this@LoginFragment is EmptyLoginFragment) View.GONE else View.VISIBLE
            // The account is trimmed but the password is passed as typed, so leading or trailing
            // spaces in a password are kept and validated.
            findViewById<View>(R.id.btn_submit).setOnClickListener { submit(user.text.toString().trim(), password.text.toString()) }
            findViewById<View>(R.id.tv_register).setOnClickListener { listener.onRegisterClick() }
            findViewById<View>(R.id.tv_forget).setOnClickListener { listener.onForgetPassword() }
            findViewById<View>(R.id.ib_exit).setOnClickListener { listener.onDismiss() }
            findViewById<View>(R.id.tv_guest).apply {
                visibility = if (InitData.showGuestLogin) View.VISIBLE else View.GONE
                setOnClickListener { listener.onGuestLogin() }
            }
            // Each pair links a provider button to its InitData switch, so one loop sets the
            // visibility and click handler for all three.
            for ((id, shown) in listOf(R.id.btn_facebook to InitData.showFBLogin, R.id.btn_google to InitData.showGoogleLogin, R.id.btn_qoo to InitData.showQooLogin))
                findViewById<View>(id).apply {
                    visibility = if (shown) View.VISIBLE else View.GONE
                    // The first four arguments are empty strings. The provider comes from the
                    // clicked view's tag, which must be a String or the cast throws.
                    setOnClickListener { listener.onQuickLogin("", "", "", "", tag as String) }
                }
        }

    private fun submit(user: String, password: String) {
        // Checks run from top to bottom and only the first failure is reported. An empty account
        // with an empty password reports only the empty account.
        val error = when {
            user.isEmpty() -> R.string.hw_error_email_empty
            // For PhoneLoginFragment this check is skipped, so any non-empty account text passes,
            // e.g. digits with no @.
            this !is PhoneLoginFragment && !InputValidator.isValidEmail(user) -> R.string.hw_error_email_invalid
            password.isEmpty() -> R.string.hw_error_password_empty
            !InputValidator.isValidPassword(password) -> R.string.hw_error_password_invalid
            else -> return listener.onPasswordSubmit(user, password)
        }
        // Reached only when a check failed, because the else branch returns from submit before the
        // toast.
        ToastHelper.showToast(activity, error)
    }
}

class EmailLoginFragment : LoginFragment() {
    companion object {
        @JvmStatic fun newInstance(): LoginFragment = EmailLoginFragment()
    }
}

class PhoneLoginFragment : LoginFragment() {
    companion object {
        @JvmStatic fun newInstance(): LoginFragment = PhoneLoginFragment()
    }
}

class EmptyLoginFragment : LoginFragment()

/*
 * Two-step email binding screen. It opens on the send-code form and, once the server accepts a
 * code request, swaps in the bind form for that email. Both requests share call, which shows
 * failures as a toast and leaves the current form in place. A successful bind tells the game's
 * bind callback, returns RESULT_OK and closes.
 */
package com.torrora.android.sdk.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.torrora.android.sdk.R
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.floating.CallbackRegistry
import com.torrora.android.sdk.floating.UserSession
import com.torrora.android.sdk.fragment.BindEmailFragment
import com.torrora.android.sdk.fragment.BindEmailSendCodeFragment
import com.torrora.android.sdk.login.DialogCallback
import com.torrora.android.sdk.login.api.LoginApi
import com.torrora.android.sdk.net.ErrorInfo
import com.torrora.android.sdk.net.ResponseCallback
import org.json.JSONObject

/** Binds an email to the account: the email gets a code (type 2), then code + password bind it. */
class BindEmailActivity : BaseActivity(), DialogCallback {
    private var bindFragment: BindEmailFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        show(BindEmailSendCodeFragment.newInstance().apply { setListener(this@BindEmailActivity) })
    }

    private fun show(fragment: Fragment) = supportFragmentManager.beginTransaction().replace(R.id.qg_main_content, fragment).commit()

    private fun call(done: () -> Unit) = object : ResponseCallback<JSONObject> {
        override fun onSuccess(result: JSONObject) = done()
        override fun onFailed(error: ErrorInfo) = showToast(error.errorMessage)
    }

    override fun onBack() = finish()

    override fun sendCode(email: String, type: Int) = LoginApi.sendVerifyCode(email, type, call {
        // Only the first successful send swaps the forms. A resend while the bind form is showing
        // keeps it, because bindFragment is already set.
        if (bindFragment == null) show(BindEmailFragment().apply { bindFragment = this; setEmail(email); setListener(this@BindEmailActivity) })
    })

    override fun bindEmail(email: String, code: String, password: String) = LoginApi.bindEmail(email, code, password, call {
        // The uid comes from the session's user data and the bind info is rebuilt after the bind,
        // so the game sees the new binding.
        CallbackRegistry.getUserBindCallback().onBindInfoChanged(SdkContextProvider.getInstance().userData.uid, true, UserSession.buildBindInfo())
        setResult(RESULT_OK)
        finish()
    })
}

/*
 * Receives the result of the third-party login started by CheckThirdLoginBindActivity, closes that
 * activity's loading dialog and the activity itself, and then tells the listener held by
 * CallbackRegistry what happened. On success it compares the returned buid with the binding saved
 * in the current user session for the same login type, and reports either onSameAccount or
 * onAnotherAccount.
 */
package com.torrora.android.sdk.activity

import com.torrora.android.sdk.floating.CallbackRegistry
import com.torrora.android.sdk.floating.UserSession
import com.torrora.android.sdk.listener.CheckThirdLoginListener
import com.torrora.android.sdk.`when`.LoginCallbackAdapter

class BindCheckCallback(private val activity: CheckThirdLoginBindActivity): LoginCallbackAdapter() {

    override fun onError(message: String) {
        super.onError(message)
        activity.dismissLoadingDialog()
        activity.finish()
        CallbackRegistry.instance.getThirdLoginListener()?.onError(message)
    }

    override fun onLoginSuccess(buid: String?, token: String?, nickname: String?, avatar: String?, loginType: String?) {
        super.onLoginSuccess(buid, token, nickname, avatar, loginType)
        activity.dismissLoadingDialog()
        activity.finish()

        // Binding already stored for the platform that was just logged in with
        val info = when (loginType) {
            "6" -> UserSession.instance.userData?.bindInfo?.bindFB
            "8" -> UserSession.instance.userData?.bindInfo?.bindGoogle
            "10" -> UserSession.instance.userData?.bindInfo?.bindTwitter
            "11" -> UserSession.instance.userData?.bindInfo?.bindLine
            "13" -> UserSession.instance.userData?.bindInfo?.bindEmail
            "17" -> UserSession.instance.userData?.bindInfo?.bindPlay
            else -> null
        }

        // A missing session, an unlisted login type, an unbound entry or a different buid all
        // count as another account; for example, loginType "8" with bindGoogle bound to the same
        // buid reports the same account.
        if (info != null && info.isBind && info.buid == buid) {
            CallbackRegistry.instance.getThirdLoginListener()?.onSameAccount()
        } else {
            CallbackRegistry.instance.getThirdLoginListener()?.onAnotherAccount()
        }
    }

    override fun onLoginCancel() {
        super.onLoginCancel()
        activity.dismissLoadingDialog()
        activity.finish()
        CallbackRegistry.instance.getThirdLoginListener()?.onCancel()
    }
}

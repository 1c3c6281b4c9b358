/*
 * Routes an account-binding request by login type. The type "13", which checkBindState maps to the
 * email binding, is handled here; every other type goes to LoginNavigatorImpl's third-party bind.
 * checkBindState reads the current bind flags from UserSession, picks the one for the given type,
 * and passes it to handleBind along with the SDK's current activity.
 */
package com.torrora.android.sdk.support

import android.app.Activity
import android.content.Intent

import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.activity.BindEmailActivity
import com.torrora.android.sdk.floating.CallbackRegistry
import com.torrora.android.sdk.floating.UserSession
import com.torrora.android.sdk.login.LoginNavigatorImpl

object BindFlow {
    /**
     * 处理绑定
     * @param activity 上下文
     * @param isBind 是否已经绑定
     * @param loginOpenType 需要绑定的第三方类型
     */
    fun handleBind(activity: Activity, isBind: Boolean, loginOpenType: String) {
        // For email, an existing binding is reported straight to the user-bind callback with
        // freshly built bind info; otherwise BindEmailActivity is opened.
        if (loginOpenType == "13") {
            if (isBind) {
                val uid = SdkContextProvider.getInstance().userData.uid
                val bindInfo = UserSession.instance.buildBindInfo()
                CallbackRegistry.instance.getUserBindCallback().onBindInfoChanged(uid, true, bindInfo)
            } else {
                val intent = Intent(activity, BindEmailActivity::class.java)
                // The result comes back to this activity's onActivityResult under request code
                // 507.
                activity.startActivityForResult(intent, 507)
            }
        } else {
            LoginNavigatorImpl.instance.startThirdPartyBind(activity, isBind, loginOpenType)
        }
    }

    /**
     * 处理各个平台的绑定检查
     */
    fun checkBindState(loginOpenType: String) {
        val bindInfo = UserSession.instance.buildBindInfo()
        // 按登录类型编号取对应平台的绑定状态,未知类型不处理
        val isBind: Boolean = when (loginOpenType) {
            "6" -> bindInfo.isBindFacebook()
            "14" -> bindInfo.isBindVk()
            "10" -> bindInfo.isBindTwitter()
            "8" -> bindInfo.isBindGoogle()
            "16" -> bindInfo.isBindApple()
            "11" -> bindInfo.isBindLine()
            "9" -> bindInfo.isBindNaver()
            "17" -> bindInfo.isBindPlay()
            "13" -> bindInfo.isBindEmail()
            "21" -> bindInfo.isBindTapTap()
            else -> return
        }
        // Reached only for the listed types, because the else branch returns before any binding
        // work starts.
        handleBind(SdkContextProvider.getInstance().getActivity(), isBind, loginOpenType)
    }
}

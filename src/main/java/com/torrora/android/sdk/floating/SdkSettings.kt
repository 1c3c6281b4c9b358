/*
 * Settings read on demand. Manifest flags come from MetaDataUtils on every access, so the
 * application context must be attached first. Init-data values read UserSession.initData, which
 * init sets only on success.
 */
package com.torrora.android.sdk.floating

import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.util.MetaDataUtils

/**
 * The SDK's settings, from the init data the server sends and from the manifest meta-data.
 */
object SdkSettings {
    fun getInstance() = this

    private fun meta(key: String) = MetaDataUtils.getBoolean(SdkContextProvider.getInstance().getContext(), key)

    val overseaFlag get() = meta("oversea_flag")
    val facebookSwitch get() = meta("facebook_switch")
    val verifyCodeEnabled get() = meta("verify_code_enabled")
    val isPhoneLoginEnabled get() = meta("phone_login")
    val isNoLoginView get() = meta("no_login_view")
    fun noAutoLogin() = meta("no_auto_login")
    fun hideServicesAndPrivacyPolicy() = meta("hide_agreement")
    fun hideLoginServicesAndPrivacyPolicy() = meta("hide_login_agreement")

    val showFloatMenu get() = UserSession.initData.productConfig.isShowFloat
    val isUserCenterEnabled get() = UserSession.initData.productConfig.useServiceCenter
    val isEmailLoginEnabled get() = InitData.showEmailLogin
}

/*
 * Holds the initialization response that Gson fills from JSON, with showShare and showDiscount
 * read through BooleanTypeAdapter instead of Gson's default boolean handling. After parsing,
 * checkLoginTypes prunes the server's loginTypes codes against runtime conditions: the overseas
 * flag, the Facebook switch, Google Play services availability and whether each login library's
 * class can be loaded. Codes that fail a check are removed from the list. The outcome is recorded
 * in companion flags that every instance shares. The pruned list is then passed to
 * LoginNavigatorImpl, so checkLoginTypes must run before those flags or the navigator's data are
 * relied on.
 */
package com.torrora.android.sdk.http.bean

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.gson.Gson
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.floating.SdkSettings
import com.torrora.android.sdk.login.LoginNavigatorImpl

/**
 * loginTypes is a MutableList because checkLoginTypes removes rejected codes from it in place.
 */
data class InitData(
    @SerializedName("version")
    val version: Version?,
    @SerializedName("productConfig")
    val productConfig: ProductConfig,
    @SerializedName("otherpayType")
    var payWay: String?,
    @SerializedName("payFast")
    var payWayItems: List<PayType>?,
    @SerializedName("isNotGift")
    val isNotGift: Int?,
    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("showShare")
    val showShare: Boolean,
    @SerializedName("requestIp")
    val requestIp: String?,
    @JsonAdapter(BooleanTypeAdapter::class)
    @SerializedName("showDiscount")
    val showDiscount: Boolean,
    @SerializedName("nodes")
    val nodes: Nodes?,
    @SerializedName("loginTypes")
    val loginTypes: MutableList<String>) {

    /**
     * These flags live in the companion, so they are process-wide and hold whatever the most
     * recent checkLoginTypes call wrote, whichever instance made it.
     */
    companion object {
        private const val TAG = "QGInitData"
        var showEmailLogin = false
        var showFBLogin = false
        var showVKLogin = false
        var showTwitterLogin = false
        var showGoogleLogin = false
        var showTapTapLogin = false
        var showGuestLogin = false
        var showCDKeyLogin = false
        var showNaverLogin = false
        var showLineLogin = false
        var showPlayGameLogin = false
        var showAppleLogin = false
        var showQooLogin = false
    }

    /**
     * Builds an instance with defaults: empty strings and lists, zero for isNotGift, false for
     * both booleans, and fresh nested objects.
     */
    constructor() : this(Version(),
        ProductConfig(),
        "",
        listOf(),
        0,
        false,
        "",
        false,
        Nodes(),
        mutableListOf())

    fun checkLoginTypes() {
        // With an empty list, only the email flag is set. The other flags keep their earlier
        // values, and LoginNavigatorImpl is not called.
        if (loginTypes.isEmpty()) {
            showEmailLogin = true
        } else {
            // 是否禁用邮箱验证
            showEmailLogin = nodes?.removeEmail != true
            // google
            if (loginTypes.contains("8")) {
                // 判断是否是外国渠道
                // 判断是否安装了Google play服务
                if (SdkSettings.getInstance().overseaFlag && GoogleApiAvailability.getInstance()
                        .isGooglePlayServicesAvailable(
                            SdkContextProvider.getInstance().getContext()
                        ) == ConnectionResult.SUCCESS) {
                    showGoogleLogin = true
                } else {
                    // 如果海外渠道不支持google登录全部服务就移除google登录
                    showGoogleLogin = false
                    // Dropping the code keeps the list handed to LoginNavigatorImpl in step with
                    // the flags.
                    loginTypes.remove("8")
                }
            }
            // facebook
            // SDK配置facebook开关有开
            if (loginTypes.contains("6") && SdkSettings.getInstance().facebookSwitch) {
                showFBLogin = true
            } else {
                // facebook开关关闭就移除fb登录
                showFBLogin = false
                loginTypes.remove("6")
            }
            // cd key
            showCDKeyLogin = loginTypes.contains("12")
            // naver
            if (loginTypes.contains("9")) {
                try {
                    // Class.forName succeeds only if the library is bundled in the app. Only
                    // ClassNotFoundException is caught, so any other failure propagates to the
                    // caller.
                    Class.forName("com.nhn.android.naverlogin.OAuthLogin")
                    showNaverLogin = true
                } catch (e: ClassNotFoundException) {
                    // 未集成naver SDK就移除naver登录 不显示按钮
                    showNaverLogin = false
                    loginTypes.remove("9")
                }
            }
            // apple
            if (loginTypes.contains("16")) {
                try {
                    Class.forName("com.google.firebase.auth.FirebaseAuth")
                    showAppleLogin = true
                } catch (e: ClassNotFoundException) {
                    // 未集成Firebase Auth就移除apple登录 不显示按钮
                    showAppleLogin = false
                    loginTypes.remove("16")
                }
            }
            // taptap
            if (loginTypes.contains("21")) {
                try {
                    Class.forName("com.taptap.sdk.TapLoginHelper")
                    showTapTapLogin = true
                } catch (e: ClassNotFoundException) {
                    // 未集成tap SDK就移除tap登录 不显示按钮
                    showTapTapLogin = false
                    loginTypes.remove("21")
                }
            }
            // qoo
            if (loginTypes.contains("24")) {
                try {
                    Class.forName("com.qooapp.opensdk.QooAppOpenSDK")
                    showQooLogin = true
                } catch (e: ClassNotFoundException) {
                    // 未集成qoo SDK就移除qoo登录 不显示按钮
                    showQooLogin = false
                    loginTypes.remove("24")
                }
            }
            // play game
            // 判断是否是外国渠道
            // 判断是否安装了Google play服务
            if (loginTypes.contains("17") && SdkSettings.getInstance().overseaFlag
                && GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(
                        SdkContextProvider.getInstance().getContext()
                    ) == ConnectionResult.SUCCESS) {
                try {
                    Class.forName("com.google.android.gms.games.Games")
                    showPlayGameLogin = true
                } catch (e: ClassNotFoundException) {
                    // 未集成 Google Play Games Service SDK 库
                    showPlayGameLogin = false
                    loginTypes.remove("17")
                }
            } else {
                showPlayGameLogin = false
                loginTypes.remove("17")
            }
            // twitter
            if (loginTypes.contains("10")) {
                try {
                    Class.forName("com.twitter.sdk.android.core.Twitter")
                    showTwitterLogin = true
                } catch (e: ClassNotFoundException) {
                    loginTypes.remove("10")
                }
            }
            // line
            if (loginTypes.contains("11")) {
                try {
                    Class.forName("com.linecorp.linesdk.auth.LineLoginApi")
                    showLineLogin = true
                } catch (e: ClassNotFoundException) {
                    loginTypes.remove("11")
                }
            }
            // vk
            if (loginTypes.contains("14")) {
                try {
                    Class.forName("com.vk.api.sdk.VK")
                    showVKLogin = true
                } catch (e: ClassNotFoundException) {
                    loginTypes.remove("14")
                }
            }
            // guest
            showGuestLogin = loginTypes.contains("1")
            // 处理供login模块使用的登录类型数据
            val params = HashMap<String, Any>()
            params["loginTypesList"] = loginTypes
            LoginNavigatorImpl.handleParams(params)
        }
    }

    /**
     * A null string leaves payWayItems unchanged. Malformed JSON makes Gson throw, and the old
     * value stays in place.
     */
    fun setPayWayItems(itemStr: String?) {
        itemStr?.let {
            payWayItems = Gson().fromJson(itemStr, object : TypeToken<List<PayType>>() {}.type)
        }
    }

}

/*
 * Keeps the logged-in user's state for the process: the parsed user record, auth token, tips,
 * user-center data and role, plus configuration fields set from elsewhere. parseLoginData fills
 * the token and user from a login response. buildUserData and buildBindInfo then turn the stored
 * record into public bean types, and parseBindData replaces its binding section. clearSession
 * empties the user-related fields but leaves sdkReady, appId, region, initData, notices, locale
 * and the URLs untouched.
 */
package com.torrora.android.sdk.floating

import android.util.Log
import com.google.gson.Gson
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.bean.QGRoleInfo
import com.torrora.android.sdk.bean.QGUserBindInfo
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.report.OrderReporter
import com.torrora.android.sdk.http.bean.InitData
import com.torrora.android.sdk.http.bean.LoginData
import com.torrora.android.sdk.http.bean.NoticeBean
import com.torrora.android.sdk.http.bean.UserCenterData
import com.torrora.android.sdk.http.bean.UserData
import com.torrora.android.sdk.innerbean.BindInfo
import com.torrora.android.sdk.model.LoginStateHolder

/**
 * User session state management (singleton).
 *
 * Key responsibilities:
 * - Login session state
 * - Token management
 * - User data parsing
 */
object UserSession {
    val instance get() = this

    // ---- User state ----
    var userData: UserData? = null
    private var tips: String? = null
    private var userCenterData: UserCenterData? = null

    // ---- Role/game state ----
    private var roleInfo: QGRoleInfo? = null

    // ---- Token ----
    private var authToken: String? = null

    // ---- Config ----
    var sdkReady = false
    /**
     * clearSession sets this to false; nothing in this object sets it to true.
     */
    var loggedIn = false
    var appId: String = ""
    var region: String = ""
    var initData: InitData = InitData()
    var notices: List<NoticeBean> = emptyList()
    var locale: String = ""
    var userCenterUrl: String = ""
    var serviceUrl: String = ""
    var policyUrl: String = ""

    fun getUserCenterData(): UserCenterData? = userCenterData

    fun getTips(): String? = tips

    fun setTips(tips: String?) {
        this.tips = tips
    }

    fun setUserCenterData(userCenterData: UserCenterData?) {
        this.userCenterData = userCenterData
    }

    fun setRoleInfo(roleInfo: QGRoleInfo?) {
        this.roleInfo = roleInfo
    }

    /**
     * Returns null when no user record is stored; otherwise copies the record's fields into a new
     * QGUserData.
     */
    fun buildUserData(): QGUserData? {
        return userData?.let {
            QGUserData().apply {
                uid = it.uid
                displayUid = it.displayUid
                userName = it.username
                token = it.token
                guest = it.isGuest
                newUser = it.isNewUser
                preReg = it.isPreRegister
                // An openType that is null, empty or "0" is replaced by "1" for a guest and "13"
                // otherwise. For example, a non-guest with "0" gets "13", while "5" passes through
                // unchanged.
                openType = it.openType.takeUnless { t -> t.isNullOrEmpty() || t == "0" }
                    ?: if (it.isGuest) "1" else "13"
            }
        }
    }

    /**
     * Always returns a bean. With no user record or no bindInfo, every field keeps the bean's
     * defaults, and each provider is copied only when its entry is present.
     */
    fun buildBindInfo(): QGUserBindInfo {
        return QGUserBindInfo().apply {
            userData?.bindInfo?.let { bi ->
                bi.bindFB?.let { bindFacebook = it.isBind; fbAccountName = it.otherAccountName }
                bi.bindGoogle?.let { bindGoogle = it.isBind; googleAccountName = it.otherAccountName }
                bi.bindEmail?.let { bindEmail = it.isBind; emailAccountName = it.otherAccountName }
                bi.bindVK?.let { bindVk = it.isBind; vkAccountName = it.otherAccountName }
                bi.bindPlay?.let { bindPlay = it.isBind; playAccountName = it.otherAccountName }
                bi.bindLine?.let { bindLine = it.isBind; lineAccountName = it.otherAccountName }
                bi.bindTwitter?.let { bindTwitter = it.isBind; twitterAccountName = it.otherAccountName }
                bi.bindNaver?.let { bindNaver = it.isBind; naverAccountName = it.otherAccountName }
                // This entry sets only the bound flag; no account name is copied for it.
                bi.bd94hi?.let { bind94Hi = it.isBind }
                bi.bdTapTap?.let { bindTapTap = it.isBind; tapTapAccountName = it.otherAccountName }
                bi.bdPPID?.let { bindPPID = it.isBind; ppidAccountName = it.otherAccountName }
                bi.signApple?.let { bindApple = it.isBind; appleAccountName = it.otherAccountName }
            }
        }
    }

    /**
     * A user record without a token, or a token without a record, counts as no session.
     */
    fun hasValidSession(): Boolean {
        return userData != null && !authToken.isNullOrEmpty()
    }

    fun clearSession() {
        userData = null
        tips = null
        userCenterData = null
        loggedIn = false
        roleInfo = null
        authToken = null
    }

    /**
     * Returns false when Gson yields null or an exception is thrown. Otherwise it stores token,
     * user and tips, replacing old values even with nulls, records the login time and returns
     * true.
     */
    fun parseLoginData(dataStr: String, time: Int): Boolean {
        try {
            val loginBean = Gson().fromJson(dataStr, LoginData::class.java)
            if (loginBean != null) {
                setAuthToken(loginBean.authToken)
                userData = loginBean.userData
                setTips(loginBean.tips)
            } else return false
            LoginStateHolder.getInstance().setLoginTime(time)
            val user = userData
            // For a new user the order reporter and, if one is set, the register listener receive
            // the uid and name on every parse of such a response.
            if (user != null && user.isNewUser) {
                val uid = user.uid
                val userName = user.username
                val openType = user.openType.toString()
                Log.d("QGDataManager", "new User:$uid $openType")
                OrderReporter.reportNewUser(uid, userName, openType)
                if (SdkContextProvider.getInstance().getRegisterListener() != null) {
                    SdkContextProvider.getInstance().getRegisterListener().succeed(uid, userName)
                }
            }
            return true
        } catch (e: Exception) {
            // An exception raised after the assignments above leaves the new token and user in
            // place even though false is returned.
            Log.w("QGDataManager", "parseLoginData " + e.message)
            return false
        }
    }

    fun parseBindData(dataStr: String?) {
        try {
            val bindInfo = Gson().fromJson(dataStr, BindInfo::class.java)
            if (bindInfo != null) {
                // Binding data is dropped silently when no user record exists yet, so the login
                // response must be parsed first.
                userData?.bindInfo = bindInfo
            }
        } catch (e: Exception) {
            Log.w("QGDataManager", "parseBindData " + e.message)
        }
    }

    fun parseUserCenterData(dataStr: String?): Boolean {
        return try {
            val ucData = Gson().fromJson(dataStr, UserCenterData::class.java)
            // A null parse keeps the previous user-center data and still returns true; only a
            // thrown exception yields false.
            if (ucData != null) {
                setUserCenterData(ucData)
            }
            true
        } catch (e: Exception) {
            Log.w("QGDataManager", "parseUserCenterData " + e.message)
            false
        }
    }

    fun getAuthToken(): String? = authToken

    fun setAuthToken(authToken: String?) {
        this.authToken = authToken
    }
}

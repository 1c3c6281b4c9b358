/*
 * Wraps each account endpoint in HttpClient.post and keeps local state in step with the server.
 * The private post runs an optional done step on success before passing the reply to the caller,
 * so callers see the session already updated, while failures go straight through. login adds the
 * login bookkeeping to that step: it parses the data object into UserSession, marks the session
 * logged in and saves the account to UserManager; bind does the same for the bind data.
 */
package com.torrora.android.sdk.login.api

import com.torrora.android.sdk.floating.UserSession
import com.torrora.android.sdk.model.UserManager
import com.torrora.android.sdk.net.ErrorInfo
import com.torrora.android.sdk.net.HttpClient
import com.torrora.android.sdk.net.ResponseCallback
import org.json.JSONObject

object LoginApi {

    /**
     * done defaults to doing nothing; if it throws, cb.onSuccess is never reached.
     */
    private fun post(uri: String, params: Map<String, String?>, cb: ResponseCallback<JSONObject>, done: (JSONObject) -> Unit = {}) =
        HttpClient.post(uri, params, object : ResponseCallback<JSONObject> {
            override fun onSuccess(result: JSONObject) {
                done(result)
                cb.onSuccess(result)
            }

            override fun onFailed(error: ErrorInfo) = cb.onFailed(error)
        })

    private fun login(uri: String, params: Map<String, String?>, account: String?, password: String?, cb: ResponseCallback<JSONObject>, type: String? = null) =
        post(uri, params, cb) {
            val data = it.getJSONObject("data")
            // The login time is the device clock in whole seconds, e.g. 12,345,678 ms becomes
            // 12345.
            UserSession.parseLoginData(data.toString(), (System.currentTimeMillis() / 1000).toInt())
            UserSession.loggedIn = true
            // optString never returns null, so a missing authToken is saved as an empty value
            // rather than null.
            UserManager.instance.save(account, password, data.optString("authToken"), type)
        }

    @JvmStatic
    fun verifyCode(code: String, cb: ResponseCallback<JSONObject>) {
        // The account is looked up from the code, and the code is also saved as the password.
        val account = UserManager.instance.accountOf(code)
        login("/v1/auth/verifyCode", mapOf("account" to account, "code" to code), account, code, cb)
    }

    /**
     * This overload passes type on to UserManager.save; the email overload below leaves it null.
     */
    @JvmStatic
    fun register(type: String, account: String, password: String, vCode: String, extra: String, cb: ResponseCallback<JSONObject>) =
        login("/v1/auth/register", mapOf("type" to type, "account" to account, "password" to password, "vCode" to vCode, "extra" to extra), account, password, cb, type)

    /**
     * A null referrer is left out of the request, as HttpClient drops null values.
     */
    @JvmStatic
    fun register(email: String, code: String, password: String, referrer: String?, cb: ResponseCallback<JSONObject>) =
        login("/v1/auth/register", mapOf("account" to email, "code" to code, "password" to password, "referrer" to referrer), email, password, cb)

    @JvmStatic
    fun changePassword(oldPassword: String, newPassword: String, cb: ResponseCallback<JSONObject>) =
        post("/v1/user/changePassword", mapOf("oldPassword" to oldPassword, "newPassword" to newPassword), cb) {
            // The current account is saved again with the new password and the existing token.
            UserManager.instance.run { save(currentAccount()?.account(), newPassword, token()) }
        }

    @JvmStatic
    fun loginWithAccount(account: String, password: String, cb: ResponseCallback<JSONObject>) =
        login("/v1/auth/login", mapOf("account" to account, "password" to password), account, password, cb)

    @JvmStatic
    fun loginWithEmail(email: String, password: String, domainName: String?, cb: ResponseCallback<JSONObject>) =
        login("/v1/auth/login", mapOf("account" to email, "password" to password, "domainName" to domainName), email, password, cb)

    /**
     * userOpenId and accessToken are saved as account and password, with openType as the type.
     */
    @JvmStatic
    fun loginWithThirdParty(openType: String, userOpenId: String, domainName: String?, accessToken: String, appToken: String, cb: ResponseCallback<JSONObject>) =
        login("/v1/auth/thirdLogin", mapOf("openType" to openType, "userOpenId" to userOpenId, "domainName" to domainName,
            "accessToken" to accessToken, "appToken" to appToken), userOpenId, accessToken, cb, openType)

    @JvmStatic
    fun loginWithToken(authToken: String, cb: ResponseCallback<JSONObject>) {
        val saved = UserManager.instance.currentAccount()
        // The stored account and password are saved back unchanged with the new token; with
        // nothing stored both go as null.
        login("/v1/auth/tokenLogin", mapOf("authToken" to authToken), saved?.account(), saved?.password(), cb)
    }

    @JvmStatic
    fun logout(cb: ResponseCallback<JSONObject>) = post("/v1/auth/logout", mapOf(), cb) {
        // The session is cleared first, then the stored account and password are saved again with
        // a null token.
        UserSession.clearSession()
        UserManager.instance.run { save(currentAccount()?.account(), currentAccount()?.password(), null) }
    }

    /**
     * type goes out as its decimal text, e.g. 2 becomes "2".
     */
    @JvmStatic
    fun sendVerifyCode(email: String, type: Int, cb: ResponseCallback<JSONObject>) =
        post("/v1/auth/sendCode", mapOf("account" to email, "type" to "$type"), cb)

    @JvmStatic
    fun sendCode(email: String, type: Int, cb: ResponseCallback<JSONObject>) = sendVerifyCode(email, type, cb)

    @JvmStatic
    fun resetPassword(email: String, code: String, newPassword: String, cb: ResponseCallback<JSONObject>) =
        post("/v1/auth/resetPassword", mapOf("account" to email, "code" to code, "password" to newPassword), cb)

    @JvmStatic
    fun getUserInfo(cb: ResponseCallback<JSONObject>) = post("/v1/user/info", mapOf(), cb) {
        // bindInfo is optional in the reply; when it is absent parseBindData receives null.
        UserSession.parseBindData(it.getJSONObject("data").optJSONObject("bindInfo")?.toString())
    }

    @JvmStatic
    fun verifyToken(token: String, cb: ResponseCallback<JSONObject>) = post("/v1/auth/verifyToken", mapOf("token" to token), cb)

    /**
     * Unlike getUserInfo, the whole data object is parsed as the bind data.
     */
    private fun bind(uri: String, params: Map<String, String?>, cb: ResponseCallback<JSONObject>) =
        post(uri, params, cb) { UserSession.parseBindData(it.getJSONObject("data").toString()) }

    @JvmStatic
    fun bindEmail(email: String, code: String, password: String, cb: ResponseCallback<JSONObject>) =
        bind("/v1/user/bindEmail", mapOf("account" to email, "code" to code, "password" to password), cb)

    /**
     * ThirdBindHelpActivity passes the sign-in's buid as userOpenId and its token, or an empty
     * string, as accessToken.
     */
    @JvmStatic
    fun bindThirdParty(openType: String, userOpenId: String, accessToken: String, cb: ResponseCallback<JSONObject>) =
        bind("/v1/user/bind", mapOf("openType" to openType, "userOpenId" to userOpenId, "accessToken" to accessToken), cb)

    @JvmStatic
    fun unbindThirdParty(openType: String, cb: ResponseCallback<JSONObject>) = bind("/v1/user/unbind", mapOf("openType" to openType), cb)

    @JvmStatic
    fun trashState(cb: ResponseCallback<JSONObject>) = post("/v1/user/trash/state", mapOf(), cb)

    @JvmStatic
    fun trashApply(cb: ResponseCallback<JSONObject>) = post("/v1/user/trash/apply", mapOf(), cb)

    @JvmStatic
    fun trashAccount(cb: ResponseCallback<JSONObject>) = post("/v1/user/trash", mapOf(), cb)
}

/*
 * Sends form-encoded requests to the base URL MetaDataUtils reads under "sdk_server_url", on a new
 * thread per call, and delivers the outcome on the main thread. Each request also carries the
 * session's authToken and uid.
 */
package com.torrora.android.sdk.net

import android.os.Handler
import android.os.Looper
import com.torrora.android.sdk.SdkContextProvider
import com.torrora.android.sdk.floating.UserSession
import com.torrora.android.sdk.util.MetaDataUtils
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object HttpClient {

    fun post(uri: String, params: Map<String, String?>?, callback: ResponseCallback<JSONObject>) = send("POST", uri, params, callback)

    fun request(url: String, params: Map<String, String?>?, callback: ResponseCallback<JSONObject>) = send("GET", url, params, callback)

    private fun send(method: String, uri: String, params: Map<String, String?>?, callback: ResponseCallback<JSONObject>) {
        val ctx = SdkContextProvider.getInstance().getContext()
        val base = MetaDataUtils.getString(ctx, "sdk_server_url")
        val all = mutableMapOf("authToken" to UserSession.getAuthToken(), "uid" to UserSession.userData?.uid)
        // Caller params go in after the session values, so a caller key such as loginWithToken's
        // "authToken" replaces them.
        params?.let { all.putAll(it) }
        // Null values are dropped before encoding, e.g. {a=1, b=null} becomes "a=1".
        val body = all.filterValues { it != null }.map { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.joinToString("&")
        Thread {
            val result: Any = try {
                val conn = URL(base + uri + if (method == "GET") "?$body" else "").openConnection() as HttpURLConnection
                conn.requestMethod = method
                if (method == "POST") {
                    conn.doOutput = true
                    conn.outputStream.use { it.write(body.toByteArray()) }
                }
                val json = JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
                // optInt gives 0 for a missing code, so a reply without one counts as success.
                if (json.optInt("code") == 0) json else ErrorInfo(json.optInt("code"), json.optString("message"))
            } catch (e: Exception) {
                // Any exception, including an error status that makes inputStream throw or a body
                // that is not JSON, becomes code -1 with the exception text.
                ErrorInfo(-1, e.toString())
            }
            Handler(Looper.getMainLooper()).post { if (result is JSONObject) callback.onSuccess(result) else callback.onFailed(result as ErrorInfo) }
        }.start()
    }
}

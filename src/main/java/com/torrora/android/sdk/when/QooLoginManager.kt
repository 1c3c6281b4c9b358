/*
 * Wraps the optional QooApp open SDK in a singleton that offers login and logout. Each call stores
 * the caller's listener weakly and returns silently when the SDK class is missing. The SDK is
 * initialized lazily on first use, with the requested action chained in the init success callback,
 * and sdkInitialized is shared across calls so later calls skip init. Results reach the listener
 * only while it is still referenced. On the login path errors are forwarded to the listener, while
 * on the logout path errors are only logged.
 */
package com.torrora.android.sdk.`when`

import android.app.Activity
import android.util.Log
import com.qooapp.opensdk.QooAppOpenSDK
import com.qooapp.opensdk.common.QooAppCallback
import org.json.JSONObject
import java.lang.ref.WeakReference

object QooLoginManager {

    private var sdkInitialized: Boolean = false
    private var loginSuccess: Boolean = false
    /**
     * Callbacks read this at the moment they fire, so a newer login or logout call redirects the
     * results of an earlier pending request to the newest listener.
     */
    private var listenerRef: WeakReference<LoginCallback>? = null


    fun logout(context: Activity, listener: LoginCallback) {
        listenerRef = WeakReference(listener)
        loginSuccess = false
        // Bail out when the QooApp SDK is not on the classpath
        try {
            // A missing class throws ClassNotFoundException; the method then returns without
            // notifying the listener.
            Class.forName("com.qooapp.opensdk.QooAppOpenSDK")
        } catch (e: Exception) {
            Log.w("QGQooLoginManager", "ex ${e.message}")
            return
        }
        val callback = object : QooAppCallback {
            override fun onError(error: String?) {
                Log.w("QGQooLoginManager", "qooAppLogout error $error")
            }

            override fun onSuccess(response: String?) {
                Log.d("QGQooLoginManager", "qooAppLogout onSuccess")
                listenerRef?.get()?.onLogout()
            }
        }
        // If init fails, logout is never attempted and the listener is not told.
        if (sdkInitialized) {
            QooAppOpenSDK.getInstance().logout(callback, context)
        } else {
            val initCallback = object : QooAppCallback {
                override fun onError(error: String) {
                    Log.d("QGQooLoginManager", "onError $error")
                }

                override fun onSuccess(response: String) {
                    Log.d("QGQooLoginManager", "init onSuccess")
                    // The flag is set only after a successful init, so a failed init is retried on
                    // the next call.
                    sdkInitialized = true
                    QooAppOpenSDK.getInstance().logout(callback, context)
                }
            }
            QooAppOpenSDK.initialize(initCallback, context)
        }
    }

    fun login(activity: Activity, listener: LoginCallback) {
        listenerRef = WeakReference(listener)
        // Bail out when the QooApp SDK is not on the classpath
        try {
            Class.forName("com.qooapp.opensdk.QooAppOpenSDK")
        } catch (e: Exception) {
            Log.w("QGQooLoginManager", "ex ${e.message}")
            return
        }
        val qooAppCallback = object : QooAppCallback {
            override fun onError(error: String) {
                Log.w("QGQooLoginManager", error)
                listenerRef?.get()?.onError(error)
            }

            override fun onSuccess(response: String) {
                Log.d("QGQooLoginManager", response)
                loginSuccess = true
                try {
                    val obj = JSONObject(response)
                    val data = obj.optJSONObject("data")
                    if (data != null) {
                        // getString throws if name or user_id is absent; for example
                        // {"data":{"name":"a"}} lands in the catch below and reports the exception
                        // message through onError.
                        val name = data.getString("name")
                        val uid = data.getString("user_id")
                        // The last three arguments are fixed literals, not values from the
                        // response.
                        listenerRef?.get()?.onLoginSuccess(uid, name, "null", "", "24")
                    } else {
                        listenerRef?.get()?.onError("data is null")
                    }
                } catch (e: Exception) {
                    listenerRef?.get()?.onError(e.message)
                }
            }
        }
        if (sdkInitialized) {
            QooAppOpenSDK.getInstance().login(qooAppCallback, activity)
        } else {
            val initCallback = object : QooAppCallback {
                override fun onError(error: String) {
                    Log.d("QGQooLoginManager", "onError $error")
                    // Unlike logout, an init failure during login is forwarded to the listener.
                    listenerRef?.get()?.onError(error)
                }

                override fun onSuccess(response: String) {
                    Log.d("QGQooLoginManager", "init onSuccess")
                    sdkInitialized = true
                    QooAppOpenSDK.getInstance().login(qooAppCallback, activity)
                }
            }

            QooAppOpenSDK.initialize(initCallback, activity)
        }
    }
}

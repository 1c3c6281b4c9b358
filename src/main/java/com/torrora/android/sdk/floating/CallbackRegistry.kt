/*
 * Holds one process-wide slot per SDK callback kind, written through setters and read through
 * getters by code that reports results back to the host. Each slot starts empty. Most getters put
 * a do-nothing implementation in place of an empty slot, so callers can invoke the result without
 * a null check. The pre-registration and third-party login getters return null instead. A later
 * setter call replaces the earlier callback, and only setSdkCallback can empty a slot again, by
 * passing null.
 */
package com.torrora.android.sdk.floating

import com.google.firebase.messaging.RemoteMessage
import com.torrora.android.sdk.QuickGameManager
import com.torrora.android.sdk.QuickGameManager.CustomerServiceCallback
import com.torrora.android.sdk.QuickGameManager.QGPaymentCallback
import com.torrora.android.sdk.QuickGameManager.QGUserBindCallback
import com.torrora.android.sdk.QuickGameManager.SDKCallback
import com.torrora.android.sdk.bean.QGUserData
import com.torrora.android.sdk.firebase.HWFirebaseCallback
import com.torrora.android.sdk.listener.CheckThirdLoginListener
import com.torrora.android.sdk.listener.GooglePreRegisterListener
import com.torrora.android.sdk.listener.LoginEventTraceListener
import com.torrora.android.sdk.model.QGUserHolder

/**
 * Singleton registry for all SDK callbacks.
 *
 * Most getters fall back to a no-op implementation when nothing has been registered.
 */
object CallbackRegistry {
    /**
     * Returns the object itself, so callers can reach the registry through an instance property as
     * well as directly.
     */
    val instance get() = this

    // ---- Third-party login, payment, bind, customer service and Firebase callbacks ----
    private var thirdLoginListener: CheckThirdLoginListener? = null
    private var paymentCallback: QGPaymentCallback? = null
    private var userBindCallback: QGUserBindCallback? = null
    private var customerServiceCallback: CustomerServiceCallback? = null
    private var firebaseCallback: HWFirebaseCallback? = null

    // ---- SDK Callback ----
    private var sdkCallback: SDKCallback? = null

    // ---- Google pre-registration listener ----
    private var preRegisterListener: GooglePreRegisterListener? = null

    // ---- Login event trace ----
    private var loginEventTraceListener: LoginEventTraceListener? = null

    // ---- Getters ----

    fun getPaymentCallback(): QGPaymentCallback = paymentCallback ?: NoOpPaymentCallback()

    /**
     * The fallback is a newly constructed QGUserBindCallback rather than one of the private no-op
     * classes below, so its behaviour comes from that type's own constructor.
     */
    fun getUserBindCallback(): QGUserBindCallback = userBindCallback ?: QGUserBindCallback()

    /**
     * Unlike most getters this returns null when nothing was registered, so callers must check
     * before use.
     */
    fun getPreRegisterListener(): GooglePreRegisterListener? = preRegisterListener

    /**
     * The fallback lambda ignores both of its arguments.
     */
    fun getLoginEventTraceListener(): LoginEventTraceListener =
        loginEventTraceListener ?: LoginEventTraceListener { _, _ -> }

    fun getCustomerServiceCallback(): CustomerServiceCallback =
        customerServiceCallback ?: CustomerServiceCallback { }

    fun getFirebaseCallback(): HWFirebaseCallback =
        firebaseCallback ?: NoOpFirebaseCallback()

    fun getSdkCallback(): SDKCallback =
        sdkCallback ?: NoOpSdkCallback()

    /**
     * Like the pre-registration getter, this returns null while no listener is set.
     */
    fun getThirdLoginListener(): CheckThirdLoginListener? = thirdLoginListener

    // ---- Setters ----

    fun setPaymentCallback(callback: QGPaymentCallback) {
        paymentCallback = callback
    }

    fun setUserBindCallback(callback: QGUserBindCallback) {
        userBindCallback = callback
    }

    /**
     * Accepts null, which empties the slot so getSdkCallback goes back to handing out a newly
     * built no-op callback.
     */
    fun setSdkCallback(callback: SDKCallback?) {
        sdkCallback = callback
    }

    fun setFirebaseCallback(callback: HWFirebaseCallback) {
        firebaseCallback = callback
    }

    fun setPreRegisterListener(callback: GooglePreRegisterListener) {
        preRegisterListener = callback
    }

    fun setLoginEventTraceListener(listener: LoginEventTraceListener) {
        loginEventTraceListener = listener
    }

    fun setCustomerServiceCallback(callback: CustomerServiceCallback) {
        customerServiceCallback = callback
    }

    fun setThirdLoginListener(callback: CheckThirdLoginListener) {
        thirdLoginListener = callback
    }

    // ---- Null Object implementations ----

    /** No-op SDK callback used when no SDK callback has been registered. */
    private class NoOpSdkCallback : QuickGameManager.SDKCallback {
        /**
         * Ignores the init result, so a host that registered nothing gets no init, login, logout
         * or subscription notification.
         */
        override fun onInitFinished(success: Boolean, error: String) {}
        override fun onLoginFinished(userData: QGUserData?, holder: QGUserHolder?) {}
        override fun onLogout() {}
        override fun onGooglePlaySub(goodsId: String?, orderId: String?, autoRenew: Boolean, verified: Boolean) {}
    }

    /**
     * Every method is empty; getFirebaseCallback constructs a new one on each call while no
     * Firebase callback is set.
     */
    private class NoOpFirebaseCallback : HWFirebaseCallback {
        override fun onGetToken(isSuccess: Boolean, token: String?) {}
        override fun onNewToken(token: String?) {}
        override fun onMessageReceived(message: RemoteMessage?) {}
    }

    /**
     * Used by getPaymentCallback when no payment callback is set; success, failure and cancel
     * results are all dropped.
     */
    private class NoOpPaymentCallback : QGPaymentCallback {
        override fun onPaySuccess(orderId: String?, orderNo: String?, goodsId: String?, extras: String?) {}
        override fun onPayFailed(orderId: String?, orderNo: String?, msg: String?) {}
        override fun onPayCancel(orderId: String?, orderNo: String?, msg: String?) {}
    }
}
